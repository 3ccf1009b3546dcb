package dev.echoesofcolor.simulation;

/** Names one entity in one session: the session seed and the entity's place in that session. */
public record EntityId(long sessionSeed, long sequence) {}
