package analytics.mta;

import app.event.EventBus;
import data.holder.TextHolder;

/**
 * Adds no members. It only fixes the callback payload type to TextHolder.
 */
public class EventSubscriber extends EventBus.EventCallback<TextHolder> {
}
