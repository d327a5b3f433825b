/*
 * Builds StoryItem objects from SAX events: an elements tag starts a new item list, each item tag
 * creates one item with its image, position, size, colour and text, and each animValue tag adds an
 * AnimValue to the most recent item. XML coordinates are converted into view space with the scale
 * and offsets passed to the constructor. The per-item scale and x offset are chosen when an item
 * tag starts and are reused for the animValues nested under it, so an animValue tag must come
 * after its item tag.
 */
package com.pellezo.mobile.story;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class AnimSaxHandler extends DefaultHandler {

    /**
     * Created only when an elements tag is seen; getItems returns whatever this holds at that
     * point.
     */
    private List<StoryItem> items;
    private ImageSource helper;
    private Resources resources;
    private float scale;
    private float offsetX, offsetY, altOffset;
    /**
     * Hold the choice made for the current item, scaled or unscaled image, so that its animValues
     * are converted in the same way.
     */
    private float itemScale, itemOffset;
    /**
     * Kept after the item tag so that x animValues can repeat the item's positioning rule.
     */
    private String imageName;
    private StoryItem currentItem;

    public AnimSaxHandler(ImageSource helper, Resources resources,
                          float scale, float offsetX, float offsetY, float altOffset){
        this.helper = helper;
        this.resources = resources;
        this.scale = scale;

        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.altOffset = altOffset;
    }

    public final List<StoryItem> getItems() {
        return items;
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public final void startElement(String uri, String localName, String qName,
                                   Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // A parser that is not namespace-aware may leave localName empty and give the tag name
        // only in qName, so fall back to qName.
        if (localName.length() == 0) {
            localName = qName;
        }

        if (localName.equals("elements")) {
            items = new ArrayList<StoryItem>();

        } else if (localName.equals("item")) {
            currentItem = new StoryItem();
            imageName = attributes.getValue("image");
            currentItem.setImage(helper.load(imageName));

            // Scaled images use the shared scale and offsetX. Unscaled images keep their size 1:1
            // and are shifted by altOffset instead.
            if(ImageSource.isScaled(imageName)){
                itemScale = scale;
                itemOffset = offsetX;
            }else{
                itemScale = 1f;
                itemOffset = altOffset;
            }

            if(ImageSource.isPositionedByScale(imageName)){
                // For images positioned by scale, x is divided by scale and then shifted by
                // offsetX. For example, x=360 with scale 2 and offsetX 40 gives 220. In both
                // branches y is only divided by scale.
                currentItem.setX(Float.parseFloat(attributes.getValue("x")) / scale + offsetX);
                currentItem.setY(Float.parseFloat(attributes.getValue("y")) / scale);
            }else{
                currentItem.setX(Float.parseFloat(attributes.getValue("x")) + itemOffset);
                currentItem.setY(Float.parseFloat(attributes.getValue("y")) / scale);
            }

            // Missing or empty attributes fall back to defaults: angle 0, pivot 0 and alpha 255,
            // which is fully opaque once used as a Paint alpha.
            String value = attributes.getValue("angle");
            if(value == null || value.length() == 0)
                value = "0";
            currentItem.setAngle(Float.parseFloat(value));

            value = attributes.getValue("pivot");
            if(value == null || value.length() == 0)
                value = "0";
            currentItem.setPivot(Integer.parseInt(value));

            value = attributes.getValue("alpha");
            if(value == null || value.length() == 0)
                value = "255";
            currentItem.setAlpha(Float.parseFloat(value));

            // Width and height are divided by itemScale. A result of zero, from an absent
            // attribute or an explicit 0, falls back to the loaded image's own size; for example,
            // a 300 px image with itemScale 1.5 gives 200.
            value = attributes.getValue("width");
            if(value == null || value.length() == 0)
                value = "0";
            currentItem.setWidth(Float.parseFloat(value) / itemScale);
            if(currentItem.getWidth() == 0 && currentItem.getImage() != null){
                currentItem.setWidth(currentItem.getImage().getWidth() / itemScale);
            }
            value = attributes.getValue("height");
            if(value == null || value.length() == 0)
                value = "0";
            currentItem.setHeight(Float.parseFloat(value) / itemScale);
            if(currentItem.getHeight() == 0 && currentItem.getImage() != null){
                currentItem.setHeight(currentItem.getImage().getHeight() / itemScale);
            }

            value = attributes.getValue("color");
            if(value != null && value.length() > 0){

                // Colour and text attributes name resources in the app package. A name that
                // resolves to id 0 is ignored and leaves the item's default.
                int id = resources.getIdentifier(value, "color", "com.pellezo.mobile");
                if(id != 0){
                    currentItem.setColor(resources.getColor(id));
                }
            }

            value = attributes.getValue("text");
            if(value != null && value.length() > 0){
                int id = resources.getIdentifier(value, "string", "com.pellezo.mobile");
                if(id != 0){
                    currentItem.setText(resources.getText(id).toString());
                }
            }

            // Each item gets its own empty list, which the animValue tags that follow append to.
            List<AnimValue> animValues = new ArrayList<AnimValue>();
            currentItem.setAnimValues(animValues);
            items.add(currentItem);

        } else if (localName.equals("animValue")) {
            AnimValue animValue = new AnimValue();
            animValue.name = attributes.getValue("name");

            // from and to stay at the field default of 0 when absent. They are then converted in
            // the units of the property they animate: width and height by itemScale, y by scale,
            // and x the same way as the item's own x.
            String value = attributes.getValue("from");
            if(value != null && value.length() > 0){
                animValue.from = Float.parseFloat(value);
            }
            value = attributes.getValue("to");
            if(value != null && value.length() > 0){
                animValue.to = Float.parseFloat(value);
            }
            if ("height".equals(animValue.name) || "width".equals(animValue.name)) {
                animValue.from /= itemScale;
                animValue.to /= itemScale;
            }else if ("y".equals(animValue.name)) {
                animValue.from /= scale;
                animValue.to /= scale;
            }else if ("x".equals(animValue.name)) {
                if(ImageSource.isPositionedByScale(imageName)){
                    animValue.from = animValue.from / scale + offsetX;
                    animValue.to = animValue.to / scale + offsetX;
                }else{
                    animValue.from += itemOffset;
                    animValue.to += itemOffset;
                }
            }
            // These fields are only overwritten when present. Boolean.valueOf treats any text
            // other than "true" (in any case) as false.
            value = attributes.getValue("delay");
            if(value != null && value.length() > 0){
                animValue.delay = Integer.parseInt(value);
            }
            value = attributes.getValue("endTime");
            if(value != null && value.length() > 0){
                animValue.endTime = Integer.parseInt(value);
            }
            value = attributes.getValue("changeTime");
            if(value != null && value.length() > 0){
                animValue.changeTime = Integer.parseInt(value);
            }
            value = attributes.getValue("type");
            if(value != null && value.length() > 0){
                animValue.type = Integer.parseInt(value);
            }
            value = attributes.getValue("bound");
            if(value != null && value.length() > 0){
                animValue.bound = Boolean.valueOf(value);
            }
            value = attributes.getValue("direction");
            if(value != null && value.length() > 0){
                animValue.direction = Integer.parseInt(value);
            }
            // Uses the currentItem set by the preceding item tag.
            currentItem.getAnimValues().add(animValue);
        }
    }

}
