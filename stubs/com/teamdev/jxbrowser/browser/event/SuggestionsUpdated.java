// Stand-in for the engine's event that replaces the entries of an open autofill popup.
package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.internal.rpc.Suggestion;

import java.util.List;

public record SuggestionsUpdated(List<Suggestion> suggestions) {
}
