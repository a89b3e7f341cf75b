package axs.client;

import axs.wsm.data.DataException;
import axs.wsm.descriptor.TransactionDescriptor;

import java.util.Arrays;

/**
 * Stand-in for the platform: marks the given stored transactions (type 49) as exported on an export
 * flow. Ids not stored and transactions already marked for the flow are skipped. Answers the number
 * of transactions marked (Integer).
 */
public class ExportTransactionFlowMarkerCommand extends BeanCommand {

    private static final long serialVersionUID = 1L;

    private static final short TRANSACTION = 49;

    private final int[] transitIds;
    private final int flowNum;

    public ExportTransactionFlowMarkerCommand(int[] transitIds, int flowNum) {
        this.transitIds = transitIds == null ? new int[0] : transitIds.clone();
        this.flowNum = flowNum;
    }

    @Override
    protected Object execute(ClientManagerImpl cm) throws Exception {
        int marked = 0;
        for (int id : transitIds) {
            Object item;
            try {
                item = MemoryStore.read(id, TRANSACTION);
            } catch (DataException e) {
                continue;
            }
            if (item instanceof TransactionDescriptor && !((TransactionDescriptor) item).isExportedForFlow(flowNum)) {
                ((TransactionDescriptor) item).markExported(flowNum);
                MemoryStore.write(item);
                marked++;
            }
        }
        return Integer.valueOf(marked);
    }

    @Override
    public String toString() {
        return "ExportTransactionFlowMarkerCommand[flow=" + flowNum + ", ids=" + Arrays.toString(transitIds) + "]";
    }
}
