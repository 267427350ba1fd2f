/*
 * Holds a mutable map position as float x and y plus an integer id that can be turned into an
 * Android PointF.
 */
package com.talvilia.Model;

import android.graphics.PointF;

/*** -> pojo for location coordinates**/

public class MapPin {
    float x, y;
    int id;
    public MapPin(float X, float Y, int id) {this.x = X;this.y = Y;this.id = id;}
    public float getX() {return x;}
    public void setX(float x) {this.x = x;}
    public float getY() {return y;}
    public void setY(float y) {this.y = y;}
    /**
     * Builds a fresh PointF on every call, so moving the returned point does not move the pin.
     */
    public PointF getPoint(){return new PointF(this.x,this.y);}
    public int getId() { return id;}
    public void setId(int id) {this.id = id;}
}
