// Stand-in for the platform class com.talbero.argo.ActivityTransactionsDocument.
package com.talbero.argo;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The document holding a list of transactions, each a vessel activity transaction. Plain values, no schema.
 */
public class ActivityTransactionsDocument extends XmlAnyTypeImpl {
    public static final class Factory {
        private Factory() {
        }
        public static ActivityTransactionsDocument newInstance() {
            return new ActivityTransactionsDocument();
        }
    }
    private ActivityTransactionsDocument.ActivityTransactions _activityTransactions;
    public ActivityTransactionsDocument.ActivityTransactions getActivityTransactions() {
        return _activityTransactions;
    }
    public void setActivityTransactions(ActivityTransactionsDocument.ActivityTransactions inValue) {
        _activityTransactions = inValue;
    }
    public ActivityTransactionsDocument.ActivityTransactions addNewActivityTransactions() {
        _activityTransactions = new ActivityTransactionsDocument.ActivityTransactions();
        return _activityTransactions;
    }
    public static class ActivityTransactions extends XmlAnyTypeImpl {
        private final List<ActivityTransactionDocument.ActivityTransaction> _activityTransaction = new ArrayList<ActivityTransactionDocument.ActivityTransaction>();
        public ActivityTransactionDocument.ActivityTransaction[] getActivityTransactionArray() {
            return _activityTransaction.toArray(new ActivityTransactionDocument.ActivityTransaction[_activityTransaction.size()]);
        }
        public ActivityTransactionDocument.ActivityTransaction getActivityTransactionArray(int inIndex) {
            return _activityTransaction.get(inIndex);
        }
        public List<ActivityTransactionDocument.ActivityTransaction> getActivityTransactionList() {
            return _activityTransaction;
        }
        public int sizeOfActivityTransactionArray() {
            return _activityTransaction.size();
        }
        public ActivityTransactionDocument.ActivityTransaction addNewActivityTransaction() {
            ActivityTransactionDocument.ActivityTransaction v = new ActivityTransactionDocument.ActivityTransaction();
            _activityTransaction.add(v);
            return v;
        }
    }
}
