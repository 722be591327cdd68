/*
 * Abstract base for lifecycle observers of TextHolder values; it adds no members.
 */
package analytics.mta;

import androidx.lifecycle.Observer;

import data.holder.TextHolder;

public abstract class EventSubscriber implements Observer<TextHolder> {
}
