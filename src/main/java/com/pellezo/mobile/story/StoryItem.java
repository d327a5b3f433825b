package com.pellezo.mobile.story;

import android.graphics.Bitmap;

import java.util.List;

/**
 * One drawn element of a story page: an image, a coloured box or a text, with its place, size,
 * angle, pivot code and alpha, and the values that animate it.
 */
public final class StoryItem {
    private float x;
    private float y;
    private float width;
    private float height;
    private float angle;
    private int pivot;
    private float alpha = 255;
    private int color;
    private String text;
    private Bitmap image;
    private boolean showingFirst = true;
    private List<AnimValue> animValues;

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public float getHeight() { return height; }
    public void setHeight(float height) { this.height = height; }
    public float getAngle() { return angle; }
    public void setAngle(float angle) { this.angle = angle; }
    public int getPivot() { return pivot; }
    public void setPivot(int pivot) { this.pivot = pivot; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public List<AnimValue> getAnimValues() { return animValues; }
    public void setAnimValues(List<AnimValue> animValues) { this.animValues = animValues; }

    public Bitmap getImage() {
        return showingFirst ? image : null;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /** Before a value's change time the image shows (true); from it on the item is drawn without it. */
    public void changeImage(boolean first) {
        showingFirst = first;
    }

    /** Sets the property that an animated value names. */
    void setProperty(String name, float value) {
        if ("x".equals(name)) {
            x = value;
        } else if ("y".equals(name)) {
            y = value;
        } else if ("width".equals(name)) {
            width = value;
        } else if ("height".equals(name)) {
            height = value;
        } else if ("alpha".equals(name)) {
            alpha = value;
        } else if ("angle".equals(name)) {
            angle = value;
        }
    }
}
