/*
 * Empty marker; MyScheduleFragment reloads the schedule when it receives one.
 */
package com.zenredor.eventbus;

public class RatingSavedEvent {
}
