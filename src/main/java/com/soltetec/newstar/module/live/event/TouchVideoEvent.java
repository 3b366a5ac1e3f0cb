package com.soltetec.newstar.module.live.event;

public class TouchVideoEvent {}
