/*
 * One security question with the user's answer, Serializable so it can be stored in a Bundle.
 */
package com.zenrador.data;

import java.io.Serializable;

/**
 * A security question (Content, QuestionId) with the user's Answer.
 */
public class SecureQuestion implements Serializable {
    public String QuestionId;
    public String Content;
    public String Answer;
}
