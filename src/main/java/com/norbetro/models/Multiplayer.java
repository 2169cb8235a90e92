package com.norbetro.models;

/**
 * The multiplayer state that Game holds. Nothing in this code reads or changes it yet.
 */
public class Multiplayer {
}
