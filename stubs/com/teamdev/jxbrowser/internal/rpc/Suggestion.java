// Stand-in for the engine's autofill suggestion.
package com.teamdev.jxbrowser.internal.rpc;

public record Suggestion(String getValue, String getHiddenPassword, String getAddressOrFullname,
                         String getCreditCardInfo) {
}
