/*
 * Receives the text that a view asks to have written to an NFC tag.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.NfcChoice;

public interface WriteNfcTextCallback
{
    void writeNfcTextCallback(String textForWrite);
}
