/*
 * Chooses camera preview and picture sizes from the size lists the camera reports, then writes
 * them back with JPEG output, auto or macro focus and the flash off. initFromParameters reads the
 * lists and the screen size and stores its choices in fields. applyDesiredParameters then pushes
 * those fields to the camera, so it has to run after a successful initFromParameters. When a list
 * is missing or nothing in it fits, the screen size rounded down to multiples of 8 is used
 * instead.
 */
package com.pellezo.mobile.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.pellezo.mobile.util.Logger;

import java.util.regex.Pattern;

public class CameraConfigManager
{
  @SuppressWarnings({ "DuplicateStringLiteralInspection" })
  private static final String LOG_TAG = CameraConfigManager.class.getSimpleName();
  private static final Pattern COMMA_PATTERN = Pattern.compile(",");

  private Context context;
  private int previewFormat;
  private String previewFormatName;
  private Point screenSize;
  private Point previewSize;
  private Point pictureSize;
  /**
   * 拍摄模式..
   */
  private String sceneModeValues;
  /**
   * Raw comma-separated focus mode list, captured in applyDesiredParameters and searched for
   * macro.
   */
  private String focusModeValues;

  public CameraConfigManager(Context context)
  {
    this.context = context;
  }

  /**
   * Reads the camera parameters and picks the preview and picture sizes.
   */
  @SuppressWarnings({ "deprecation" })
  public final void initFromParameters(Camera camera)
  {
    Camera.Parameters parameters = camera.getParameters();
    this.previewFormat = parameters.getPreviewFormat();
    this.previewFormatName = parameters.get("preview-format");
    Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    this.screenSize = new Point(display.getWidth(), display.getHeight());
    try
    {
      Point screenResolution = this.screenSize;
      Point previewSizeValue = null;
      // The plural key is tried first, and the singular key only when the plural one is absent.
      String previewSizeValueString = parameters.get("preview-size-values");
      if (previewSizeValueString == null)
      {
        previewSizeValueString = parameters.get("preview-size-value");
      }
      if (previewSizeValueString != null)
      {
        Logger.debug(LOG_TAG, "preview-size-values parameter: " + previewSizeValueString);
        previewSizeValue = findClosestPreviewSize(previewSizeValueString, screenResolution);
      }
      if (previewSizeValue == null)
      {
        // Fallback: the screen size rounded down to a multiple of 8 by shifting, e.g. 854x480
        // becomes 848x480.
        previewSizeValue = new Point((screenResolution.x >> 3) << 3, (screenResolution.y >> 3) << 3);
      }
      this.previewSize = previewSizeValue;

      Point previewSize = this.previewSize;
      Point bestPictureSize = null;
      String rawPictureSizeValues = parameters.get("picture-size-values");
      if (rawPictureSizeValues == null)
      {
        rawPictureSizeValues = parameters.get("picture-size-value");
      }
      if (rawPictureSizeValues != null)
      {
        if (previewSize != null)
        {
          bestPictureSize = findBestPictureSize(rawPictureSizeValues, previewSize);
        }
        else
        {
          bestPictureSize = findBestPictureSize(rawPictureSizeValues, screenResolution);
        }
      }
      if (bestPictureSize == null)
      {
        bestPictureSize = new Point((screenResolution.x >> 3) << 3, (screenResolution.y >> 3) << 3);
      }
      this.pictureSize = bestPictureSize;
    }
    catch (Exception e)
    {
      // A failure here leaves the later size fields null, so applyDesiredParameters fails on them
      // and takes its JPEG-only path.
      e.printStackTrace();
    }
  }

  /**
   * Applies the chosen sizes, focus and flash settings to the camera.
   */
  @SuppressWarnings({ "deprecation" })
  public final void applyDesiredParameters(Camera camera)
  {
    try
    {
      // Every setting is collected on one Parameters object and applied in a single setParameters
      // call at the end, so a failure part-way applies none of them.
      Camera.Parameters parameters = camera.getParameters();
      parameters.setPreviewSize(this.previewSize.x, this.previewSize.y);

      parameters.setPictureFormat(ImageFormat.JPEG);
      parameters.setPictureSize(this.pictureSize.x, this.pictureSize.y);

      // Auto focus is the default; below, it is replaced by macro when the reported focus list
      // contains that word.
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
      this.sceneModeValues = parameters.get("scene-mode-values");
      this.focusModeValues = parameters.get("focus-mode-values");

      if ((this.focusModeValues != null) && (this.focusModeValues.contains("macro")))
      {
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
      }
      // A device-model and SDK-level check picks flash-value 1 for that one combination and 2 for
      // every other; flash-mode is then forced off either way.
      if ((Build.MODEL.contains("Behold II")) && (Integer.parseInt(Build.VERSION.SDK) == 3))
      {
        parameters.set("flash-value", 1);
      }
      else
      {
        parameters.set("flash-value", 2);
      }
      parameters.set("flash-mode", "off");

      camera.setParameters(parameters);
    }
    catch (Exception e)
    {
      // On any failure above, a fresh Parameters object is fetched, so only the JPEG picture
      // format is applied and none of the partial settings.
      Camera.Parameters parameters = camera.getParameters();
      parameters.setPictureFormat(ImageFormat.JPEG);
      camera.setParameters(parameters);
    }
  }

  /**
   * Picks the listed size closest to the screen resolution; the result has the
   * larger side as x.
   */
  private static Point findClosestPreviewSize(CharSequence previewSizeValues, Point screenResolution)
  {
    int minDiff = Integer.MAX_VALUE;
    Point bestSize = null;
    String[] sizeStrings = COMMA_PATTERN.split(previewSizeValues);
    for (String sizeString : sizeStrings)
    {
      sizeString = sizeString.trim();
      // Entries without an x are skipped, and entries whose parts aren't integers are dropped by
      // the NumberFormatException catch.
      int dimPosition = sizeString.indexOf('x');
      if (dimPosition < 0)
        continue;
      try
      {
        int tmp, dim1 = Integer.parseInt(sizeString.substring(0, dimPosition));
        int dim2 = Integer.parseInt(sizeString.substring(dimPosition + 1));
        // Swapping so that dim1 is the larger side makes the stored Point landscape, whichever way
        // the entry was written.
        if (dim1 < dim2)
        {
          tmp = dim1;
          dim1 = dim2;
          dim2 = tmp;
        }
        // The distance is taken in both orientations and the smaller one is kept. E.g. a 480x800
        // screen and an 800x480 entry give 0 and end the search.
        int diff = Math.abs(dim2 - screenResolution.x) + Math.abs(dim1 - screenResolution.y);
        if ((diff = Math.min(diff, Math.abs(dim2 - screenResolution.y) + Math.abs(dim1 - screenResolution.x))) == 0)
        {
          bestSize = new Point(dim1, dim2);
          break;
        }
        // Otherwise the entry wins only if it is strictly closer, so among equal distances the
        // first one listed stays.
        if (diff < minDiff)
        {
          bestSize = new Point(dim1, dim2);
          minDiff = diff;

          continue;
        }
      }
      catch (NumberFormatException e)
      {
      }
    }
    // No parsable entry, or a winner with a zero or negative side, yields null, and the caller
    // then falls back to the screen size.
    if ((bestSize == null) || (bestSize.x <= 0) || (bestSize.y <= 0))
    {
      return null;
    }
    return bestSize;
  }

  /**
   * Picks the listed picture size above 518400 pixels whose aspect ratio is
   * closest to the given size, preferring the smaller one on ties.
   */
  private static Point findBestPictureSize(CharSequence pictureSizeValues, Point previewSize)
  {
    // The target ratio is made at least 1, e.g. 480x800 gives 800/480 ≈ 1.667; each candidate's
    // ratio is used as listed, width over height.
    float targetRatio = (float) previewSize.x / previewSize.y;
    if (targetRatio < 1.0f)
    {
      targetRatio = 1.0f / targetRatio;
    }
    int bestX = 0;
    int bestY = 0;
    float diff = (float) Integer.MAX_VALUE;
    for (String sizeString : COMMA_PATTERN.split(pictureSizeValues))
    {
      sizeString = sizeString.trim();
      int dimPosition = sizeString.indexOf('x');
      if (dimPosition < 0)
      {
        Logger.warn(LOG_TAG, "Bad picture-size: " + sizeString);
        continue;
      }
      try
      {
        int newX = Integer.parseInt(sizeString.substring(0, dimPosition));
        int newY = Integer.parseInt(sizeString.substring(dimPosition + 1));
        float newRatio = (float) newX / newY;
        float newDiff = Math.abs(newRatio - targetRatio);
        // An exact ratio match above the area floor ends the search at once, e.g. target 1.667 and
        // entry 1280x768 (983040 pixels).
        if ((newDiff == 0.0F) && (newX * newY > 518400))
        {
          bestX = newX;
          bestY = newY;
          break;
        }
        // A strictly closer ratio replaces the current best only if its area exceeds the floor,
        // whether or not a best exists yet; smaller entries are never chosen.
        if (newDiff < diff)
        {
          if ((bestX * bestY > 0) && (newX * newY > 518400))
          {
            bestX = newX;
            bestY = newY;
            diff = newDiff;
          }
          else
          {
        	  if ((bestX * bestY <= 0) && (newX * newY > 518400))
              {
                bestX = newX;
                bestY = newY;
                diff = newDiff;
              }
        	  else{
        		  continue;
        	  }
          }
        }
        else
        {
          // On an exact tie in ratio difference, the entry with the smaller area above the floor
          // replaces the current best.
          if (newDiff == diff)
        	  if ((newX * newY < bestX * bestY) && (newX * newY > 518400)){
        		  bestX = newX;
                  bestY = newY;
                  diff = newDiff;
        	  }
        	  else{
        		  continue;
        	  }
          else{
        	  continue;
          }
        }
      }
      catch (NumberFormatException e)
      {
        Logger.warn(LOG_TAG, "Bad picture-size: " + sizeString);
      }
    }
    // Returns null when no entry passed the area floor, which sends the caller to its screen-size
    // fallback.
    if ((bestX > 0) && (bestY > 0))
    {
      return new Point(bestX, bestY);
    }
    return null;
  }
}
