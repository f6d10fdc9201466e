/*
 * Source-only int definition of the three gallery open states, with values 1, 2 and 3, for lint
 * checks on annotated int parameters and fields.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Gallery.AddMedia;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({PhotoGalleryOpenState.EMPTY_GALLERY, PhotoGalleryOpenState.FILLED_GALLERY, PhotoGalleryOpenState.ADDING_PHOTO})
@Retention(RetentionPolicy.SOURCE)
public @interface PhotoGalleryOpenState {
  int EMPTY_GALLERY = 1;
  int FILLED_GALLERY = 2;
  int ADDING_PHOTO = 3;
}
