package com.ralsatra.vinscanner.helper.vision.visionModules.modules.vin;

import android.content.Context;

import com.ralsatra.vinscanner.R;
import com.ralsatra.vinscanner.helper.Utils;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.VisionParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VinParser implements VisionParser {

	private static final String O = "O";
	private static final String Q = "Q";
	private static final String I = "I";
	private static final String ZERO_VALUE = "0";
	private static final String ONE_VALUE = "1";
	private Context context;

	public VinParser(Context context) {
		this.context = context;
	}

	@Override
	public String parse(String item) {
		String vinCode = parseVinoCode(item);
		// The cleaned code, not the raw item, is both validated and returned.
		return Utils.validationVinCode(context, vinCode).isSuccessful() ? vinCode : "";
	}

	private String parseVinoCode(String item) {
		return cutVinCode(changeOnCorrectChar(item));
	}

	private String changeOnCorrectChar(String item){
		String s = item.trim();
		s = s.replaceAll(Utils.getString(context, R.string.vision_detected_vin_check_empty_regex), Utils.getString(context, R.string.empty));
		// The replacements are case-sensitive and run after the regex strip: "1HGCM8Q" becomes
		// "1HGCM80", while a lowercase q is left as it is.
		s = s.replace(O, ZERO_VALUE);
		s = s.replace(Q, ZERO_VALUE);
		s = s.replace(I, ONE_VALUE);
		return s;
	}

	private String cutVinCode(String item){
		String reverseString = reverseString(item);
		Matcher matcher = Pattern.compile(Utils.getString(context, R.string.vision_detected_vin_search_number_regex),
				Pattern.CASE_INSENSITIVE).matcher(reverseString);
		// matches() needs the whole reversed string to fit the pattern, so matcher.start() is
		// always 0 here. The cut keeps the last VIN_LENGTH characters of the cleaned input: with
		// VIN_LENGTH n, an input of n+2 characters loses its first two.
		if (matcher.matches() && reverseString.length() >= Utils.VIN_LENGTH){
			int start = matcher.start();
			reverseString = reverseString.substring(start, start + Utils.VIN_LENGTH);
		}
		// Reversing again restores reading order; when no cut happens, the cleaned input comes
		// back unchanged.
		return reverseString(reverseString);
	}

	private String reverseString(String item){
		return new StringBuilder(item).reverse().toString();
	}
}
