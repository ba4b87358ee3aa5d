// Stand-in for the engine's event that hides an open autofill popup.
package com.teamdev.jxbrowser.browser.event;

public record SuggestionsHidden() {
}
