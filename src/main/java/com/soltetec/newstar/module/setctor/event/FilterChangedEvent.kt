package com.soltetec.newstar.module.setctor.event

/**
 * Posted when the sector filter closes, with the tags then chosen (null when none was ever chosen).
 */
class FilterChangedEvent(val tags: HashSet<String>?)
