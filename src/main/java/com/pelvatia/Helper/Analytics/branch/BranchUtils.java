/*
 * Starts a Branch session for an incoming link and, when the session reports a clicked Branch
 * link, copies selected referring parameters into a Bundle that is sent to Firebase as user
 * properties and two events. While that Bundle is built, the link's "~tags" array is stored in
 * shared preferences. The static helpers later read those stored strings back as key=value pairs,
 * or clear them. Instances hold the activity context and link URI that init needs, while the tag
 * helpers need only a context.
 */
package com.pelvatia.Helper.Analytics.branch;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvatia.Helper.Analytics.firebase.Firebase;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.Helper.Utils;

import io.branch.referral.Branch;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchUtils {
    public static final String TAG = "BranchUtils";

    private Uri uri;
    private Context context;

    private static final String SPLIT_KEY = "=";
    private static final String PREF_BRANCH_TAGS = "branch_tags";
    /**
     * Multiplier that turns the click timestamp from seconds into milliseconds.
     */
    private static final int COEFFICIENT_MILLISECONDS = 1000;
    private static final String EMPTY_VALUE = "";
    /**
     * A split tag must have more than this many parts to carry a value.
     */
    private static final int COUNT_TAG_FIELD = 1;

    public static final String COMPANY_NAME_KEY = "company_name";
    public static final String EMAIL_KEY = "email";
    public static final String PHONE_KEY = "phone";

    public BranchUtils(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }


    /**
     * Splits one stored tag on '=' and maps the key to the first value part. For example,
     * "plan=pro" gives plan→pro, "vip" gives vip→"" and "a=b=c" keeps only b. A repeated key
     * overwrites the earlier entry, and set iteration order decides which one remains.
     */
    private static void parseTagValue(HashMap<String, String> tagValue, String value) {
        String[] split = value.split(SPLIT_KEY);
        String key = split[0];
        String val = split.length > COUNT_TAG_FIELD ? split[1] : EMPTY_VALUE;
        tagValue.put(key, val);
    }

    /**
     * True when at least one tag is stored; every stored tag is parsed to decide.
     */
    public static boolean hasTags(Context context) {
        return !getTagsValue(context).isEmpty();
    }

    /**
     * Rebuilds the map from the stored string set on every call, so it reflects the latest
     * saveTagsValue or clearTagsValue.
     */
    public static HashMap<String, String> getTagsValue(Context context) {
        HashMap<String, String> tagValue = new HashMap<>();
        for (String value : SharedHelper.getKeySet(context, PREF_BRANCH_TAGS))
            parseTagValue(tagValue, value);

        return tagValue;
    }

    /**
     * Stores an empty set rather than removing the key, so hasTags returns false afterwards.
     */
    public static void clearTagsValue(Context context) {
        SharedHelper.putKey(context, PREF_BRANCH_TAGS, new HashSet<String>());
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException. The
     * callback runs when Branch finishes the session. On success the parameters are logged and,
     * only for a clicked Branch link, forwarded to Firebase; an error is only logged.
     */
    public void init() {
        Branch.getInstance().initSession((referringParams, error) -> {
            if (error == null) {
                if (referringParams != null && referringParams.toString() != null) {
                    Log.e(TAG, referringParams.toString());
                }

                if (isBranchLinkOpen(referringParams))
                    referToFirebase(buildBundle(referringParams));
            } else {
                Log.e(TAG, "Some error in branch");
            }
        }, uri, (AppCompatActivity) context);
    }

    /**
     * Maps Branch's prefixed keys to plain Bundle keys; for example, "~channel" becomes "source"
     * and "~feature" becomes "medium". Keys absent from the parameters are left out of the Bundle.
     * Tags are saved here as a side effect, so they are stored only for clicked links.
     */
    private Bundle buildBundle(JSONObject referringParams) {
        Bundle bundle = new Bundle();
        fillBundleValueString(referringParams, "$marketing_title", bundle, "marketing_title");
        fillBundleValueString(referringParams, "$deeplink_path", bundle, "deeplink_path");
        fillBundleValueString(referringParams, "+referrer", bundle, "referrer");
        fillBundleValueString(referringParams, "~feature", bundle, "medium");
        fillBundleValueString(referringParams, "~campaign", bundle, "campaign");
        fillBundleValueString(referringParams, "~channel", bundle, "source");
        fillBundleValueString(referringParams, "~creation_source", bundle, "creation_source");
        fillBundleValueString(referringParams, "~id", bundle, "branch_id");
        fillBundleValueString(referringParams, "~referring_link", bundle, "referring_link");
        fillBundleValueDate(referringParams, "+click_timestamp", bundle, "timestamp");
        fillBundleValueBool(referringParams, "+match_guaranteed", bundle, "match_guaranteed");
        fillBundleValueBool(referringParams, "~marketing", bundle, "marketing");
        fillBundleValueBool(referringParams, "+clicked_branch_link", bundle, "clicked_branch_link");
        fillBundleValueBool(referringParams, "$one_time_use", bundle, "one_time_use");
        fillBundleValueBool(referringParams, "+is_first_session", bundle, "is_first_session");
        saveTagsValue(referringParams);

        return bundle;
    }

    /**
     * A value that cannot be read is logged and skipped, and the other keys are still filled.
     */
    private void fillBundleValueString(JSONObject referringParams, String keyJson, Bundle bundle, String keyBundle) {
        if (referringParams.has(keyJson)) {
            try {
                bundle.putString(keyBundle, referringParams.getString(keyJson));
            } catch (JSONException e) {
                Log.e(TAG, "parse error string:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the click time as seconds and stores it as formatted text, not as a number.
     */
    private void fillBundleValueDate(JSONObject referringParams, String keyJson, Bundle bundle, String keyBundle) {
        if (referringParams.has(keyJson)) {
            try {
                bundle.putString(keyBundle, buildDate(referringParams.getLong(keyJson)));
            } catch (JSONException e) {
                Log.e(TAG, "parse error date:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private void fillBundleValueBool(JSONObject referringParams, String keyJson, Bundle bundle, String keyBundle) {
        if (referringParams.has(keyJson)) {
            try {
                bundle.putBoolean(keyBundle, referringParams.getBoolean(keyJson));
            } catch (JSONException e) {
                Log.e(TAG, "parse error bool:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty or missing tag list leaves the previously stored tags in place instead of clearing
     * them.
     */
    private void saveTagsValue(JSONObject referringParams) {
        Set<String> tags = parseTagsValue(referringParams);
        if (!tags.isEmpty())
            SharedHelper.putKey(context, PREF_BRANCH_TAGS, tags);
    }

    /**
     * Adds each array element as a string; if reading fails midway, the elements read before the
     * failure are kept.
     */
    private Set<String> parseTagsValue(JSONObject referringParams) {
        Set<String> tagValue = new HashSet<>();
        if (referringParams.has("~tags")) {
            try {
                JSONArray tags = referringParams.getJSONArray("~tags");
                for (int i = 0; i < tags.length(); i++) {
                    tagValue.add(tags.getString(i));
                }
            } catch (JSONException e) {
                Log.e(TAG, "parse error tags:" + e.getMessage());
                e.printStackTrace();
            }
        }

        return tagValue;
    }

    /**
     * A missing or unreadable "+clicked_branch_link" counts as not clicked.
     */
    private boolean isBranchLinkOpen(JSONObject referringParams) {
        try {
            return referringParams.getBoolean("+clicked_branch_link");
        } catch (JSONException e) {
            Log.e(TAG, "No clicked_branch_link");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * For example, 90 seconds becomes 90000 milliseconds before Utils.formatData formats it.
     */
    private String buildDate(long seconds) {
        return Utils.formatData(seconds * COEFFICIENT_MILLISECONDS);
    }

    /**
     * Source, medium and campaign are set as user properties from the Bundle, reading null for any
     * key buildBundle left out. The same Bundle is then logged under both event names.
     */
    private void referToFirebase(Bundle bundle) {
        Firebase.property(context, "source", bundle.getString("source"));
        Firebase.property(context, "medium", bundle.getString("medium"));
        Firebase.property(context, "campaign", bundle.getString("campaign"));
        Firebase.event(context, "branch_refer", bundle);
        Firebase.event(context, "campaign_details", bundle);
    }
}
