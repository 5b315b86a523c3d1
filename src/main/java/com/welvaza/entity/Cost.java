/*
 * Plain serializable holder for a ride's fare breakdown: distance, duration, a push state, a
 * total, and five separate fee amounts. Each field has a getter and setter and nothing else, so
 * the class does no arithmetic and enforces no rules on the values.
 */
package com.welvaza.entity;

import java.io.Serializable;

public class Cost implements Serializable{
    /**
     * Cost keeps time as a double, while Travel keeps it as an int, so copying a duration from
     * here into Travel needs a cast that drops the fraction.
     */
    private double km;
    private double time;
    private int pushState;
    /**
     * The total is stored on its own. No method here adds up the fee fields, so whoever sets them
     * must also keep tital consistent with them.
     */
    private double tital;
    private double qbj; //起步价
    private double yuancheng;  //远程费用
    private double yejianfei;  //夜间服务费
    private double shichangfei;  //市场费用
    private double meigongli;  //每公里费用
    public double getKm() {
        return km;
    }

    public void setKm(double km) {
        this.km = km;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public int getPushState() {
        return pushState;
    }

    public void setPushState(int pushState) {
        this.pushState = pushState;
    }

    public double getTital() {
        return tital;
    }

    public void setTital(double tital) {
        this.tital = tital;
    }

    public double getQbj() {
        return qbj;
    }

    public void setQbj(double qbj) {
        this.qbj = qbj;
    }

    public double getYuancheng() {
        return yuancheng;
    }

    public void setYuancheng(double yuancheng) {
        this.yuancheng = yuancheng;
    }

    public double getYejianfei() {
        return yejianfei;
    }

    public void setYejianfei(double yejianfei) {
        this.yejianfei = yejianfei;
    }

    public double getShichangfei() {
        return shichangfei;
    }

    public void setShichangfei(double shichangfei) {
        this.shichangfei = shichangfei;
    }

    public double getMeigongli() {
        return meigongli;
    }

    public void setMeigongli(double meigongli) {
        this.meigongli = meigongli;
    }
}
