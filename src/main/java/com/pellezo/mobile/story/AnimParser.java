/*
 * Parses an animation XML stream into a list of StoryItem objects by running a SAX parser with an
 * AnimSaxHandler, which applies the given scale and offsets while it reads each element. The list
 * is taken from the handler once parsing finishes. Any SAX, I/O or parser configuration failure is
 * logged and gives a null result, which callers must check for.
 */
package com.pellezo.mobile.story;

import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class AnimParser {
	
	public static  List<StoryItem> parse(
			ImageSource helper, Resources res, InputStream inputStream, 
			float scale, float offsetX, float offsetY, float altOffset){

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser;
		try {
			parser = factory.newSAXParser();
			AnimSaxHandler handler = new AnimSaxHandler(helper, res, scale, offsetX, offsetY, altOffset);
			parser.parse(inputStream, handler);
			return handler.getItems();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		Log.e("AnimSaxPaser", "parse error");
		return null;
	}
}
