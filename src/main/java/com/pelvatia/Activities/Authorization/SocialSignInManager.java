package com.pelvatia.Activities.Authorization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvatia.Activities.BaseActivity;

/**
 * Abstract SignIn logic for social sign in manager
 */
public abstract class SocialSignInManager extends SignInManager {

    SocialSignInManager(BaseActivity activity) {
        super(activity);
        // init runs inside the constructor, before subclass field initializers. Only subclass
        // fields without initializers keep what init sets.
        init(activity);
    }

    /**
     * Creates the sign in Bundle with social unique id and result status
     */
    public Bundle createSocialSignInBundle(String signInType, boolean status, String socialUniqueId) {
        Bundle bundle = createSignInBundle(signInType);
        bundle.putString(SOCIAL_ID, socialUniqueId);
        bundle.putBoolean(STATUS, status);
        return bundle;
    }

    /**
     *  Initialize API and other objects for this api
     */
    abstract void init(Context context);

    public abstract Bundle handleSignInResult(Intent intent);
}
