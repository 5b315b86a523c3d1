/*
 * Builds the signed-in user's account screen. It shows the phone number, the installed version and
 * a message icon, and one click listener opens the related screens or logs the user out. The
 * version row starts an update flow: getSystemUpgrade sends a request, and the handler compares
 * the Version it gets back with the installed version code. If the server version is newer,
 * showUpdataDialog asks the user, and downLoadApk downloads the package on a worker thread through
 * getFileFromServer. The package is installed with installApk only if hasSameSignatures accepts
 * it. The activity and its handler share the version and resourceId fields, and the static
 * ResultAndHttpUtil.handler slot points at this activity's handler.
 */
package com.welvaza.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welvaza.BlueApp;
import com.welvaza.R;
import com.welvaza.entity.User;
import com.welvaza.entity.Version;
import com.welvaza.util.CommAction;
import com.welvaza.util.MyHandler;
import com.welvaza.util.RequestType;
import com.welvaza.util.ResultAndHttpUtil;
import com.welvaza.util.SharedPreferencesUtil;
import com.welvaza.util.SimpleSocket;
import com.welvaza.util.What;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;

public class IActivity  extends BaseActivity{
	private TextView shoujihao;//手机号
    private Button   tuichudenglu;//退出登录
    private RelativeLayout   rlBanben;//版本更新
    private ImageView leftiv;
    private RelativeLayout guanyv;
    private RelativeLayout xingcheng;
    private RelativeLayout   rlChPsd;//修改密码
    private RelativeLayout rLMessage;//消息
    private RelativeLayout rLfeedBack;//意见反馈
    private TextView mVersion;//版本
    private RelativeLayout rlShare;//分享
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_i);
        // Points the static handler slot at this screen's handler, so messages posted through that
        // slot reach the switch below.
        ResultAndHttpUtil.handler=handler;
        shoujihao=findViewById(R.id.i_shoujihao);
        // Appending "" turns the first element into a String, so a null entry shows as the text
        // "null".
        shoujihao.setText(MainActivity.userName_Pwd[0]+"");
        tuichudenglu=findViewById(R.id.i_tuichudenglu);
        rlBanben = findViewById(R.id.rl_banben);
        leftiv=this.findViewById(R.id.title_left);
        guanyv = findViewById(R.id.i_guanyv);
        xingcheng = findViewById(R.id.i_xingcheng);
        rlChPsd = findViewById(R.id.rl_chPsd);
        rLMessage = findViewById(R.id.rl_message);
        rLMessage.setOnClickListener(clickLis);
        rLfeedBack = findViewById(R.id.guanyu_yijianfankui);
        rLfeedBack.setOnClickListener(clickLis);
        mVersion = findViewById(R.id.tv_versioncode);
        // Joins the version name and code, so name "1.2" with code 5 reads "当前版本1.2.5".
        mVersion.setText("当前版本"+getVersionName()+"."+getVersionCode());
        rlShare = findViewById(R.id.rl_share);
        
        tuichudenglu.setOnClickListener(clickLis);
        leftiv.setOnClickListener(clickLis);
        guanyv.setOnClickListener(clickLis);
        xingcheng.setOnClickListener(clickLis);
        rlChPsd.setOnClickListener(clickLis);
        rlBanben.setOnClickListener(clickLis);
        rlShare.setOnClickListener(clickLis);

        ivMessage=findViewById(R.id.iv_message);
        // Both ids default to 0 when the extras are absent, so the icon changes only when the
        // caller passes a notify id above the last seen id, for example 7 against 5.
        maxnotifyId=getIntent().getIntExtra("msgMaxNotifyId",0);
        maxId=getIntent().getIntExtra("maxId",0);
        if(maxnotifyId>maxId){
        	resourceId=R.mipmap.message_ts;
        	ivMessage.setImageResource(resourceId);
        }
    }
    /**
     * Routes every tappable row of the screen by view id; ids without a case do nothing.
     */
    private View.OnClickListener clickLis=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            	case R.id.i_xingcheng:
            		Intent inxingcheng = new Intent(IActivity.this,JourneyActivityforTravel.class);
            		startActivity(inxingcheng);
            		break;
            	
            		
                case R.id.title_left:
                	// Result code 5020 is set only if the message row was tapped during this
                	// visit, because only that branch sets resourceId to message4.
                	if(resourceId==R.mipmap.message4){
                  	setResult(5020);
                	}
                    finish();
                    break;
                case R.id.i_guanyv:
                	Intent in1 = new Intent(IActivity.this,GuanyuActivity.class);
                	startActivity(in1);
                	break;
                case R.id.i_tuichudenglu:
                	Toast.makeText(IActivity.this, "退出登录", Toast.LENGTH_SHORT).show();
                	// Logging out clears the in-memory user, the stored preferences and the login
                	// flag, then replaces this screen with MainActivity.
                	BlueApp.user=null;
                	SharedPreferencesUtil prefsUtil = new SharedPreferencesUtil(IActivity.this);
                	prefsUtil.removeSharedPreference();
                	ResultAndHttpUtil.isLogin = false;
                    Intent in = new Intent(IActivity.this,MainActivity.class);
                	startActivity(in);
                	finish();
                	break;
                case R.id.rl_banben:
                	getSystemUpgrade();
                	break;
                case R.id.rl_chPsd:
                	Intent changepsd=new Intent(IActivity.this,ChangePasswordActivtiy.class);
                	startActivity(changepsd);
                	break;
                case R.id.rl_message:
                	// Switching the icon here also marks the visit for the 5020 result that is set
                	// when the screen is closed with the back arrow.
                	resourceId=R.mipmap.message4;
                	ivMessage.setImageResource(resourceId);
                	Intent intent=new Intent(IActivity.this,MessageActivity.class);//消息页面
                	startActivity(intent);
                	break;
                case R.id.guanyu_yijianfankui:
                	Intent feedbackintent=new Intent(IActivity.this,FeedbackActivity.class);
                	startActivity(feedbackintent);
                	break;
                case R.id.rl_share:
                	Intent shareIntent = new Intent(IActivity.this, ShareActivity.class); 
                	startActivity(shareIntent);
                	break;
                default:
                    break;
            }
        }
    };
    /**
     * When update is true, no cancel button is added, and the dialog cannot be dismissed by back
     * or an outside touch, so the only way out is the confirm button that starts the download.
     */
    public void showUpdataDialog(boolean update) {
		AlertDialog.Builder builer = new  AlertDialog.Builder(this) ; 
		builer.setTitle("版本升级");  
		String msg;
		try {
			// The server text arrives URL-encoded, so "+" becomes a space and %XX sequences become
			// characters. If decoding throws, the dialog shows no message.
			msg = URLDecoder.decode(version.getVermessage(), "UTF-8");
			builer.setMessage(msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		//当点确定按钮时从服务器上下载 新的apk 然后安装
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				downLoadApk(); 
			} 
		});
		if(!update){
			//当点取消按钮时关闭对话框
			builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) { 
					dialog.dismiss();
				} 
			});
		}
		builer.setCancelable(false);  
		AlertDialog dialog = builer.create(); 
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
    /**
     * Shows a non-cancelable horizontal progress dialog, then downloads, checks and installs the
     * package on a new thread so that the UI thread is not blocked.
     */
    public void downLoadApk() {
		final ProgressDialog pd;    //进度条对话框
		pd = new  ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.setCancelable(false);
		pd.show();
		new Thread(){
			@Override
			public void run() {
				try {
					// When storage is not mounted, file is null, the signature check then throws,
					// and the flow ends in the catch block like any other failure.
					File file = getFileFromServer(version.getInstallurl(), pd);
					sleep(3000); 
					// A package whose signatures differ from the installed app is deleted and
					// turned into an exception, so it is never passed to installApk.
					if (!hasSameSignatures(file)) {
						file.delete();
						throw new IOException("update package signature does not match");
					}
					installApk(file);
					pd.dismiss(); //结束掉进度条对话框
				} catch (Exception e) {
					pd.dismiss(); //下载或签名校验失败，也结束掉进度条对话框
					// Any failure posts APPUPDATE_NOT, which this screen's switch has no case for,
					// so the message goes only through MyHandler.handleMessage.
					Message msg = new Message();
					msg.what = What.APPUPDATE_NOT;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}}.start();
	}
	/**
	 * Streams the package from the server into external storage while it advances the dialog in
	 * KiB units. It returns null when external storage is not mounted.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception{
		//如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			path = URLDecoder.decode(path, "UTF-8");
		URL url = new URL(path);
		HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		//获取到文件的大小 
		pd.setMax(conn.getContentLength()/1024);
		InputStream is = conn.getInputStream();
		// A fixed file name is used, so each download overwrites the previous package.
		File file = new File(Environment.getExternalStorageDirectory(), "bluecardriver.apk");
		FileOutputStream fos = new FileOutputStream(file);
		BufferedInputStream bis = new BufferedInputStream(is);
		byte[] buffer = new byte[1024];
		int len ;
		int total=0;
		while((len =bis.read(buffer))!=-1){
			fos.write(buffer, 0, len);
			// The running byte total is shown in whole KiB, matching the maximum set above.
			total+= len;
			//获取当前下载量
			pd.setProgress(total/1024);
		} 
		fos.close();
		bis.close();
		is.close();
		return file;
		}
		else{
		return null;
		}
	}
	/**
	 * Reads the signing certificates from the downloaded archive and compares them with the
	 * installed package's. It returns false if either side is missing, is empty or cannot be read.
	 */
	private boolean hasSameSignatures(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same number of signatures in the same order, each of them
			// equal.
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	//安装apk
	protected void installApk(File file) {
		// NEW_TASK is set and the file URI is typed as an Android package archive, so the system
		// installer opens it.
		Intent intent = new Intent();
		//执行动作
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		//执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		startActivity(intent);
	}
    @Override
	protected void onResume() {
		super.onResume();
		// Taken back each time, because the screens opened from here take the slot over.
		ResultAndHttpUtil.handler=handler;
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);

	}
	@Override
	public int getVersionCode() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionCode;
	}
	/**
	 * Static, so it can be called without an instance. It sends the app key and secret from
	 * CommAction.App_Key_Secret with the Android system type, and an IOException is only printed.
	 */
	public static void getSystemUpgrade() {
		try {
			String url = String.format("__API__[app_key]=%s&__API__[app_secret]=%s&systemtype=android",CommAction.App_Key_Secret[0],CommAction.App_Key_Secret[1]);
			SimpleSocket.getInstance(BlueApp.getAppContext()).sendInfo(CommAction.checkAppUpdate, url.getBytes(),RequestType.getSystemUpdate);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Starts as an empty Version and is replaced by the object delivered with APPUPDATE_OK. The
	 * download reads its install URL.
	 */
	private Version version=new Version();
	private int maxnotifyId;//最大消息id
	private int maxId;//最大的看过的的消息id
	/**
	 * Holds 0 until it is set to message_ts in onCreate or to message4 by the message row.
	 */
	private int resourceId;//消息的图标id
	public User user;
	private String userName;
	private ImageView ivMessage;//消息
	public MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case What.APPUPDATE_OK:
				version=(Version) msg.obj;
				// Only a strictly larger server version opens the dialog: 12 against 11 asks the
				// user, while 11 against 11 shows the toast.
				if (version.getSubver() > getVersionCode()) {
					showUpdataDialog(version.getUpdate()); 
				}else{
					Toast.makeText(IActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				}
				break;
				
				
			default:
				break;
			}
		};
	};

}
