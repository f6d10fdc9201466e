/*
 * A guide page that can report whether it is clickable and its action code.
 */
package com.ralsatra.user_guide.guide.page;

public interface Clickable {

    String getPageActionCode();
    boolean isClickable();
}
