/*
 * Abstract generic class with type parameter T that declares no members.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.Base;

public abstract class BaseRecyclerDelegate<T> {

}
