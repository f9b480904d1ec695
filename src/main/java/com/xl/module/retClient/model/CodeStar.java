package com.xl.module.retClient.model;

/** The result code of an answer to the game. */
public enum CodeStar {
    Success
}
