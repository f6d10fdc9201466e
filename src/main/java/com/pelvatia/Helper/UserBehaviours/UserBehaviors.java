/*
 * Stores behaviour keys in shared preferences under a single key, checks whether a key is present,
 * and removes the whole entry. saveBehaviors writes a list, while existBehavior reads the same key
 * back as a set.
 */
package com.pelvatia.Helper.UserBehaviours;

import android.content.Context;

import com.pelvatia.Helper.SharedHelper;

import java.util.ArrayList;
import java.util.Set;

public class UserBehaviors {
    private static final String PREF_BEHAVIORS = "behaviors";

    public static void saveBehaviors(Context context, ArrayList<String> behaviors) {
        SharedHelper.putKey(context, PREF_BEHAVIORS, behaviors);
    }

    public static boolean existBehavior(Context context, @BehaviorType String behavior) {
        Set<String> behaviors = SharedHelper.getKeySet(context, PREF_BEHAVIORS);
        // Membership is exact string equality against the stored keys, so callers pass
        // BehaviorType constants.
        return behaviors.contains(behavior);
    }

    public static void resetBehaviors(Context context) {
        SharedHelper.removeKey(context, PREF_BEHAVIORS);
    }
}
