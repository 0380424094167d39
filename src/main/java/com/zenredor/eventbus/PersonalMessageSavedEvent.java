package com.zenredor.eventbus;

public class PersonalMessageSavedEvent {
}
