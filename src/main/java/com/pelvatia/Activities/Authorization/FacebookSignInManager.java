/*
 * Sign-in manager class that declares no members and no behavior.
 */
package com.pelvatia.Activities.Authorization;

public class FacebookSignInManager {
}
