/*
 * Groups the answer type names as String constants under an annotation that is discarded after
 * compilation, so only the constants matter at runtime.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Container;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AnswerType {
    /**
     * A space-separated list of every single type value below, including both the short and the
     * long signature spellings.
     */
    String ANSWER_TYPES = "boolean select multiselect subselect text acknowledgement sign signature scanner picture video nfc";
    String BOOL = "boolean";
    String SINGLE = "select";
    String MULTI = "multiselect";
    String MULTI_SUB = "subselect";
    String TEXT = "text";
    String ACKNOWLEDGEMENT = "acknowledgement";
    String SIGNATURE_SHORT = "sign";
    String SIGNATURE = "signature";
    String SCANNER = "scanner";
    String PICTURE = "picture";
    String VIDEO = "video";
    String NFC = "nfc";
}
