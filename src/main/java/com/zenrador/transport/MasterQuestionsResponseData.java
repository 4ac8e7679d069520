/*
 * Holds one offered question, with its id and text. Copies are made field by field, and equality
 * and hashing depend on QuestionId alone.
 */
package com.zenrador.transport;

import java.io.Serializable;

public class MasterQuestionsResponseData implements Serializable {
    public String Content;
    public String QuestionId;

    /**
     * Builds a new instance instead of calling super.clone(), so the class needs no Cloneable.
     */
    @Override
    protected Object clone() {
        MasterQuestionsResponseData data = new MasterQuestionsResponseData();
        data.Content = this.Content;
        data.QuestionId = this.QuestionId;

        return data;
    }

    /**
     * Two questions with the same QuestionId are equal even when Content differs; two null ids
     * also count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MasterQuestionsResponseData)) return false;

        MasterQuestionsResponseData that = (MasterQuestionsResponseData) o;

        if (QuestionId != null ? !QuestionId.equals(that.QuestionId) : that.QuestionId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only QuestionId to stay consistent with equals; a null id hashes to 0.
        return QuestionId != null ? QuestionId.hashCode() : 0;
    }
}
