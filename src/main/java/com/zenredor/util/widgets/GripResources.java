package com.zenredor.util.widgets;

/**
 * Resource holder type kept by BaseActivityNew; it carries no members of its own yet.
 */
public class GripResources {
}
