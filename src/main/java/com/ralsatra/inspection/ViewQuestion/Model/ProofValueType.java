/*
 * Proof-requirement codes for answer values; Question.getProofByValue falls back to NO_PROOF for
 * values without an entry.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ProofValueType {
    String IS_PROOF = "proof";
    String NO_PROOF = "no_proof";
    String NONE = "none";

}
