/*
 * Polling task that, while the static isRun flag is set, reads the driver's uid, asks the socket
 * singleton for car locations, and waits 10 seconds before the next pass. uid is a static field,
 * so the last uid read is visible to other code.
 */
package com.welvaza.util;

import android.util.Log;

import com.welvaza.BlueApp;

public class DriverLocThread implements Runnable{
    public static int uid=0;
    //线程启动和暂停的判断
   public static volatile boolean isRun=false;
    @Override
    public void run() {
        // isRun is read only at the top of each pass, so clearing it takes effect after the
        // current sleep ends. An interrupt is caught inside the loop and does not end it.
        while (isRun){
            try{
                Log.i("zhaobudaoni===","driverLocThread run");
                uid= BlueApp.driver.getUid();
                Log.i("zhaobudaoni",uid+"**");
                SimpleSocket.getInstance(BlueApp.getAppContext()).getCarlocation(uid);
                Thread.sleep(10000);

            }catch (InterruptedException e){
                e.printStackTrace();
                saveLogMessage(e);
            }
        }
    }

    public void saveLogMessage(Exception e) {
        //暂不使用
    }
}
