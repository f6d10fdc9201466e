/*
 * String constants naming media file kinds; the annotation itself is kept only in source.
 */
package com.ralsatra.inspection.MediaUploadManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FileType {
    String PICTURE = "picture";
    String VIDEO = "video";
    String SIGNATURE = "signature";
}
