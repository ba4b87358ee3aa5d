// Stand-in for the engine API's kinds of autofill popup.
package com.teamdev.jxbrowser.suggestions;

public enum SuggestionsPopupType {
    PASSWORDS, ADDRESSES, CREDIT_CARDS
}
