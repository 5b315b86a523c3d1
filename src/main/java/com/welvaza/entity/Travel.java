/*
 * Serializable summary of a trip: total duration, distance and price, each reachable only through
 * a plain getter and setter.
 */
package com.welvaza.entity;

import java.io.Serializable;

public class Travel implements Serializable{
    /**
     * An int, so a fractional duration such as 12.7 from Cost arrives here as 12.
     */
    private int time; //总耗时
    private double km; //总公里
    private double tital; //总价格

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public double getTital() {
        return tital;
    }

    public void setTital(double tital) {
        this.tital = tital;
    }

    public double getKm() {
        return km;
    }

    public void setKm(double km) {
        this.km = km;
    }
}
