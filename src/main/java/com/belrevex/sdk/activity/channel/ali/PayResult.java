/*
 * Takes resultStatus out of the raw text by splitting on ';' and stripping the prefix and the
 * closing brace. E.g. "resultStatus={9000};memo={}" gives "9000"; it stays null when no part
 * matches.
 */
package com.belrevex.sdk.activity.channel.ali;

/**
 * Alipay's result text: "resultStatus={9000};memo={..};result={..}".
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
