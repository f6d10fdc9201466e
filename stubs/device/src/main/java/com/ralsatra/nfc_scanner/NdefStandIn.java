package com.ralsatra.nfc_scanner;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBasicTagTechnology;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * STAND-IN for an NFC tag's NDEF side. Robolectric's NfcAdapter shadow delivers a Tag to reader
 * mode, but android.nfc.tech.Ndef talks to the NFC service over IPC, which a JVM does not have. This
 * shadow of Ndef keeps each test tag's NDEF state in memory ({@link TagState}): its message,
 * whether it is writable and whether it can be made read-only. A tag that was not made here with
 * {@link #ndefTag} has no NDEF technology, so {@code Ndef.get} returns null for it as on a device.
 * In force for every Robolectric run (robolectric.properties).
 */
@Implements(Ndef.class)
public class NdefStandIn extends ShadowBasicTagTechnology {

    /** What one tag holds. */
    public static class TagState {
        public NdefMessage message;
        public boolean writable = true;
        public boolean canMakeReadOnly = true;
        public boolean readOnly;
    }

    private static final Map<Tag, TagState> TAGS = new IdentityHashMap<>();

    private TagState state;

    /** A tag with NDEF on it. */
    public static Tag ndefTag(TagState state) {
        Tag tag = ShadowNfcAdapter.createMockTag();
        TAGS.put(tag, state);
        return tag;
    }

    /** A tag without NDEF (e.g. a bare MIFARE Classic card). */
    public static Tag plainTag() {
        return ShadowNfcAdapter.createMockTag();
    }

    @Implementation
    protected static Ndef get(Tag tag) {
        TagState state = TAGS.get(tag);
        if (state == null) {
            return null;
        }
        Ndef ndef = ReflectionHelpers.callConstructor(Ndef.class, ReflectionHelpers.ClassParameter.from(Tag.class, tag));
        ((NdefStandIn) Shadow.extract(ndef)).state = state;
        return ndef;
    }

    @Implementation
    protected void __constructor__(Tag tag) {
    }

    @Implementation
    protected NdefMessage getNdefMessage() {
        return state.message;
    }

    @Implementation
    protected boolean isWritable() {
        return state.writable && !state.readOnly;
    }

    @Implementation
    protected void writeNdefMessage(NdefMessage message) throws IOException, FormatException {
        if (!isWritable()) {
            throw new IOException("Tag is read-only");
        }
        state.message = message;
    }

    @Implementation
    protected boolean canMakeReadOnly() {
        return state.canMakeReadOnly;
    }

    @Implementation
    protected boolean makeReadOnly() {
        if (!state.canMakeReadOnly) {
            return false;
        }
        state.readOnly = true;
        return true;
    }
}
