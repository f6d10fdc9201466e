/*
 * A LocalRepository for MediaFile items that adds nothing to the inherited behavior.
 */
package com.ralsatra.inspection.Repository.Photos.Local;

import com.ralsatra.inspection.Repository.LocalRepository;
import com.ralsatra.inspection.ViewQuestion.Model.MediaFile;

public class PhotosLocalReposiory extends LocalRepository<MediaFile> {

}
