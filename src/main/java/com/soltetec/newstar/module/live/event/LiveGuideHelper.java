package com.soltetec.newstar.module.live.event;

/**
 * Event of the question screen's guide (QuestionFragment subscribes to it).
 */
public class LiveGuideHelper {
}
