/*
 * Subclasses the androidx FileProvider unchanged, giving the app its own provider class.
 */
package com.ralsatra.inspection.MediaCaptureManager;

import androidx.core.content.FileProvider;

public class InspectionMediaFileProvider extends FileProvider {
}
