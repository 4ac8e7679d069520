package com.zenrador.util.json.adapters;

import com.a.a.ab;
import com.a.a.ac;
import com.a.a.u;
import com.a.a.w;
import com.zenrador.data.ExpenseStatus;

import java.lang.reflect.Type;

class ExpenseStatusConverter extends JsonConverter<ExpenseStatus> {
    @Override
    public w a(ExpenseStatus expenseStatus, Type type, ac context) {
        // Writes the status field.
        return new ab(expenseStatus.status);
    }

    /**
     * Delegated to from b. Reading goes through ExpenseStatus.fromInt.
     */
    public ExpenseStatus deserializeStatus(w jsonValue, Type type, u context) {
        return ExpenseStatus.fromInt(jsonValue.e());
    }

    @Override
    public ExpenseStatus b(w jsonValue, Type type, u context) {
        return deserializeStatus(jsonValue, type, context);
    }
}
