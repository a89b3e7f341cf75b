package axs.wsm.data.query;

import axs.wsm.descriptor.TransactionDescriptor;

/**
 * Stand-in for the platform: filter of the transactions not yet exported for one export flow.
 */
public class ExportTransactionFlowFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private int flowNum;

    public void setFlowNum(int flowNum) {
        this.flowNum = flowNum;
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof TransactionDescriptor
                && (flowNum == 0 || !((TransactionDescriptor) item).isExportedForFlow(flowNum));
    }

    @Override
    public String toString() {
        return "ExportTransactionFlowFilter[flowNum=" + flowNum + "]";
    }
}
