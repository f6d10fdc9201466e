/*
 * Declares the recognised action keys, each ending in a colon, which ActionUtils matches as
 * prefixes inside a question's action string. StringDef with source retention lets lint restrict
 * annotated strings to these constants and keeps nothing at runtime.
 */
package com.ralsatra.inspection.Utils.ActionUtils;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({ActionValue.LINK, ActionValue.TAG_TYPE, ActionValue.REGEX, ActionValue.VALUE,
        ActionValue.MASK, ActionValue.INPUT_TYPE, ActionValue.BUTTON_COMMENT,
        ActionValue.BUTTON_MEDIA, ActionValue.PROOF, ActionValue.PROOF_FOR,
        ActionValue.WEIGHT, ActionValue.LPA, ActionValue.AATG,
        ActionValue.ANSWER_ALL, ActionValue.IN_BOUNDS,
        ActionValue.VIDEO_RES, ActionValue.DATE_FORMAT, ActionValue.PLACEHOLDER})

@Retention(RetentionPolicy.SOURCE)
public @interface ActionValue {
    String LINK = "link:";
    String TAG_TYPE = "tag_type:";
    String REGEX = "regex:";
    String VALUE = "value:";
    String MASK = "mask:";
    String INPUT_TYPE = "input_type:";
    String BUTTON_COMMENT = "button_comment:";
    String BUTTON_MEDIA = "button_media:";
    String PROOF = "proof:";
    String PROOF_FOR = "proof_for:";
    String WEIGHT = "weight:";
    String LPA = "LPA:";
    String AATG = "AATG:";
    String ANSWER_ALL = "answerall:";
    String IN_BOUNDS = "in_bound:";
    String VIDEO_RES = "video_res:";
    String DATE_FORMAT = "date_format:";
    String PLACEHOLDER = "p_holder:";

    // parseCommaItem treats only these keys as starting a new item, so a key left out of this list
    // is joined onto the previous action's value.
    String[] array = {LINK, TAG_TYPE, REGEX, VALUE, MASK, INPUT_TYPE, BUTTON_COMMENT, BUTTON_MEDIA,
            PROOF, PROOF_FOR, WEIGHT, LPA, AATG, ANSWER_ALL, IN_BOUNDS, VIDEO_RES, DATE_FORMAT,
            PLACEHOLDER};
}
