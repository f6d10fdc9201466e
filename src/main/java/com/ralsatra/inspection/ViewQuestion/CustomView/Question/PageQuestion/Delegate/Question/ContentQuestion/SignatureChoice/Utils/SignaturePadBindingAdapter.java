/*
 * Empty final class with no members, fields or methods.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.SignatureChoice.Utils;

public final class SignaturePadBindingAdapter {
}
