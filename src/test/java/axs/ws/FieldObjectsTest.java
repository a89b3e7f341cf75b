/*
 * Exercises the object-reading and status-filling code behind DataExporter against five
 * descriptors that are written into MemoryStore before each test. The objects helper fills a
 * MultiControllableFilter and converts the descriptors it reads into FieldObjects. The statuses
 * helper calls the private fillObjectStatus by reflection on each descriptor it is given. The last
 * two tests call the public DataExporter and CommandManager operations themselves and expect the
 * licence refusal. That refusal is the licence text as an error or exception message, and error
 * code 1000 on statuses, with no device message logged meanwhile.
 */
package axs.ws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import axs.client.ClientManagerImpl;
import axs.client.MemoryStore;
import axs.object.status.Status;
import axs.ws.command.CommandManager;
import axs.ws.dataExport.DataExporter;
import axs.ws.dataExport.objects.FieldObject;
import axs.ws.utils.ConverterUtils;
import axs.ws.utils.ObjectFilter;
import axs.ws.utils.ObjectFilter2;
import axs.ws.utils.ObjectStatus;
import axs.ws.utils.WsSession;
import axs.ws.utils.wsmUtils;
import axs.wsm.beans.BeanUtils;
import axs.wsm.data.query.ControllableFilter;
import axs.wsm.data.query.MultiControllableFilter;
import axs.wsm.descriptor.ControllableDescriptor;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Before;
import org.junit.Test;

/**
 * Field objects (DataExporter getGates, getXatlasObjectsFiltered, getStatus*) and the device
 * commands (CommandManager). The licence stand-in refuses, so the services answer their licence
 * fault; the code behind the check is called as those methods call it.
 */
public class FieldObjectsTest {

    /**
     * The exact message that licence refusals in this class are compared with; status answers only
     * need their error text to end with it.
     */
    private static final String LICENCE = "Unable to login (Module not licensed).";

    @Before
    public void seed() throws Exception {
        // MemoryStore is static, so without this clear, descriptors from an earlier test would
        // stay and change every expected id list.
        MemoryStore.clear();
        // gates 101/102, terminals 111/112, a reader (32); site, net device, enabled and status vary
        store(10, 101, "Main gate", "North entrance", "MG", 0, 1, 100, true, 5, "Open, alarm");
        store(11, 102, "Turnstile A", "Lobby", "TA", 10, 1, 200, false, 0, null);
        store(20, 111, "Terminal 1", "Lobby desk", "T1", 0, 2, 100, true, 0, "Normal");
        store(21, 112, "Canteen", "Canteen desk", "CT", 0, 2, 300, true, 8, "Offline");
        store(30, 32, "Reader Main", "North reader", "RM", 10, 1, 100, true, 0, "Normal");
    }

    /**
     * Builds and writes one ControllableDescriptor; bits and text together become its Status, and
     * type is narrowed to short.
     */
    private static void store(int id, int type, String name, String description, String acronym, int parent, int site,
            int netDevice, boolean enabled, long bits, String text) throws RemoteException {
        ControllableDescriptor d = new ControllableDescriptor(id, (short) type);
        d.setName(name);
        d.setDescription(description);
        d.setAcronym(acronym);
        d.setParentId(parent);
        d.setSite(site);
        // The area is derived from the site: site 1 gives area 10 and site 2 gives area 20. That
        // is why gatesList expects area 10 for Turnstile A.
        d.setArea(site * 10);
        d.setNetDeviceId(netDevice);
        d.setEnabled(enabled);
        d.setStatus(new Status(bits, text));
        WsSession.getCM().writeBean(d);
    }

    /** getXatlasObjectsFiltered after its check. */
    private static FieldObject[] objects(ObjectFilter2 f) throws RemoteException {
        MultiControllableFilter m = new MultiControllableFilter();
        wsmUtils.fillWsmControllableFilter2(m, f);
        // The assertions expect the descriptors in ascending id order, whatever order the filter
        // lists its types in; a read that matches nothing converts to an empty array.
        return ConverterUtils.fromCollectionToFieldObjects(WsSession.getCM().readDescriptor((short) 159, m));
    }

    /**
     * Reduces the results to their ids, so one assertArrayEquals checks both membership and order.
     */
    private static int[] ids(FieldObject[] objs) {
        int[] ids = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            ids[i] = objs[i].getId();
        }
        return ids;
    }

    /** DataExporter.fillObjectStatus, the private helper the getStatus* methods fill with. */
    private static ObjectStatus[] statuses(Collection descriptors) throws Exception {
        // fillObjectStatus is private, so it is looked up by its exact parameter types and opened
        // with setAccessible; invoke with a null target works only because the method is static.
        Method fill = DataExporter.class.getDeclaredMethod("fillObjectStatus", ObjectStatus.class, ControllableDescriptor.class);
        fill.setAccessible(true);
        List<ObjectStatus> result = new ArrayList<ObjectStatus>();
        for (Object o : descriptors) {
            // Each descriptor gets a fresh ObjectStatus, because the helper fills the one it is
            // handed.
            ObjectStatus s = new ObjectStatus();
            fill.invoke(null, s, (ControllableDescriptor) o);
            result.add(s);
        }
        return result.toArray(new ObjectStatus[0]);
    }

    @Test
    public void gatesListHoldsTheGateDescriptorsAsFieldObjects() throws Exception {
        // For the gate types, only the descriptors of types 101 and 102 come back; the terminals
        // and the reader are left out.
        Collection gates = WsSession.getCM().readDescriptor(BeanUtils.getGateTypes());
        FieldObject[] objs = ConverterUtils.fromCollectionToFieldObjects(gates);
        assertArrayEquals(new int[] {10, 11}, ids(objs));
        // objs[1] is id 11, a real object rather than an error entry, so its error is null; its
        // parent id 10 is the main gate's id.
        FieldObject t = objs[1];
        assertNull(t.getError());
        assertEquals("Turnstile A", t.getName());
        assertEquals("Lobby", t.getDescription());
        assertEquals(102, t.getObjectType());
        assertEquals(10, t.getObjectParentId());
        assertFalse(t.isEnabled());
        assertEquals(1, t.getSite());
        assertEquals(10, t.getArea());
        assertTrue(objs[0].isEnabled());
    }

    @Test
    public void objectsFilteredByTypesAndEnabled() throws Exception {
        ObjectFilter2 f = new ObjectFilter2();
        f.setObjectTypes(new short[] {101, 102, 111});
        f.setEnabled(Boolean.TRUE);
        // Id 11 has a listed type but is disabled, id 21 is enabled but type 112 is not listed,
        // and id 30 matches neither, which leaves ids 10 and 20.
        FieldObject[] objs = objects(f);
        assertArrayEquals(new int[] {10, 20}, ids(objs));
        assertEquals("Terminal 1", objs[1].getName());
        assertEquals(111, objs[1].getObjectType());
    }

    @Test
    public void objectFilter2Criteria() throws Exception {
        // name wins over description: text type 3, the description is not a criterion
        ObjectFilter2 f = new ObjectFilter2();
        f.setName("main");
        f.setDescription("lobby");
        MultiControllableFilter m = new MultiControllableFilter();
        wsmUtils.fillWsmControllableFilter2(m, f);
        assertEquals(3, m.getFilterTextType());
        // The name match ignores case and position: "main" finds both "Main gate" and "Reader
        // Main".
        assertArrayEquals(new int[] {10, 30}, ids(objects(f)));
        // a blank name leaves the description: text type 4
        f.setName(" ");
        m = new MultiControllableFilter();
        wsmUtils.fillWsmControllableFilter2(m, f);
        assertEquals(4, m.getFilterTextType());
        // "lobby" now matches the descriptions "Lobby" and "Lobby desk" but not "Canteen desk".
        assertArrayEquals(new int[] {11, 20}, ids(objects(f)));

        f = new ObjectFilter2();
        f.setAcronym("T1");
        assertArrayEquals(new int[] {20}, ids(objects(f)));
        f = new ObjectFilter2();
        f.setNetDeviceId(new int[] {100, 300});
        f.setSiteId(new int[] {2});
        // Criteria combine with AND, and the values within one list combine with OR. Net devices
        // 100 or 300 give ids 10, 20, 21 and 30, and site 2 then keeps 20 and 21.
        assertArrayEquals(new int[] {20, 21}, ids(objects(f)));
        f = new ObjectFilter2();
        f.setEnabled(Boolean.FALSE);
        assertArrayEquals(new int[] {11}, ids(objects(f)));
        // empty lists and no enabled flag do not restrict
        f = new ObjectFilter2();
        f.setObjectTypes(new short[0]);
        f.setSiteId(new int[0]);
        assertArrayEquals(new int[] {10, 11, 20, 21, 30}, ids(objects(f)));
        // no match: an empty result (the service answers null for it)
        f.setObjectTypes(new short[] {112});
        f.setEnabled(Boolean.FALSE);
        // Type 112 belongs only to id 21, which is enabled, so asking for disabled objects leaves
        // nothing.
        assertEquals(0, objects(f).length);
    }

    @Test
    public void statusByIdAndUnknownId() throws Exception {
        ControllableDescriptor d = WsSession.getCM().getControllableDescriptor(10);
        // Every field is copied from the seeded main gate: mask 5 from its status bits, the string
        // from its status text, and error code 0 for a found object.
        ObjectStatus s = statuses(Collections.singletonList(d))[0];
        assertEquals(10, s.getObjectId());
        assertEquals(101, s.getObjectType());
        assertEquals("Main gate", s.getName());
        assertEquals("North entrance", s.getDescription());
        assertEquals(100, s.getNetDeviceId());
        assertEquals(1, s.getSiteId());
        assertEquals(5, s.getStatusMask());
        assertEquals("Open, alarm", s.getStatusString());
        assertEquals(0, s.getError().getErrorCode());
        // an id no object has: no descriptor, the service answers error 1032
        assertNull(WsSession.getCM().getControllableDescriptor(99));
        // For a missing id there is no descriptor to fill, so the answer is built from the error
        // code alone.
        assertEquals(1032, new ObjectStatus(1032).getError().getErrorCode());
    }

    @Test
    public void statusFilteredByObjectFilterAndObjectFilter2() throws Exception {
        ObjectFilter f = new ObjectFilter();
        f.setObjectType((short) 112);
        ControllableFilter c = new ControllableFilter();
        // The single-type ObjectFilter goes into a ControllableFilter here, the counterpart of
        // fillWsmControllableFilter2 for ObjectFilter2.
        wsmUtils.fillWsmControllableFilter(c, f);
        ObjectStatus[] s = statuses(WsSession.getCM().readDescriptor((short) 159, c));
        assertEquals(1, s.length);
        assertEquals(21, s[0].getObjectId());
        assertEquals(8, s[0].getStatusMask());
        assertEquals("Offline", s[0].getStatusString());
        // objectType 0 is any type; name and net device narrow it; no status text gives the bits
        f = new ObjectFilter();
        f.setDescription("LOBBY");
        f.setNetDeviceId(new int[] {200});
        c = new ControllableFilter();
        wsmUtils.fillWsmControllableFilter(c, f);
        // Only a description is set, so the text type is 4, as with ObjectFilter2. "LOBBY" matches
        // ids 11 and 20, and net device 200 keeps only 11.
        assertEquals(4, c.getFilterTextType());
        s = statuses(WsSession.getCM().readDescriptor((short) 159, c));
        assertEquals(1, s.length);
        assertEquals(11, s[0].getObjectId());
        // Id 11 was stored with status bits 0 and no text, so its status string is the mask
        // written in hex, "0x0".
        assertEquals("0x0", s[0].getStatusString());

        ObjectFilter2 f2 = new ObjectFilter2();
        f2.setObjectTypes(new short[] {32, 101});
        MultiControllableFilter m = new MultiControllableFilter();
        wsmUtils.fillWsmControllableFilter2(m, f2);
        s = statuses(WsSession.getCM().readDescriptor((short) 159, m));
        assertEquals(2, s.length);
        // The results follow id order: 10 (type 101) comes before 30 (type 32), even though 32 is
        // listed first.
        assertEquals(10, s[0].getObjectId());
        assertEquals(30, s[1].getObjectId());
        assertEquals(32, s[1].getObjectType());
    }

    @Test
    public void dataExporterObjectOperationsAnswerTheLicenceFault() {
        // With the licence refused, each list operation returns a one-element array whose only
        // entry carries the licence text as its error.
        FieldObject[] gates = new DataExporter().getGates();
        assertEquals(1, gates.length);
        assertEquals(LICENCE, gates[0].getError());
        FieldObject[] objs = DataExporter.getXatlasObjectsFiltered(new ObjectFilter2());
        assertEquals(1, objs.length);
        assertEquals(LICENCE, objs[0].getError());
        ObjectStatus s = DataExporter.getStatus(10);
        // Status operations report error code 1000, with a message that ends with the licence text
        // rather than equalling it.
        assertEquals(1000, s.getError().getErrorCode());
        assertTrue(s.getError().getError().endsWith(LICENCE));
        assertEquals(1000, DataExporter.getStatusFiltered(new ObjectFilter())[0].getError().getErrorCode());
        ObjectStatus[] s2 = DataExporter.getStatusFiltered2(new ObjectFilter2());
        assertEquals(1, s2.length);
        assertEquals(1000, s2[0].getError().getErrorCode());
    }

    /** Every command checks the licence before it resolves the device or sends anything to it. */
    @Test
    public void deviceCommandsAnswerTheLicenceFault() {
        // Collects the ClientManagerImpl log messages that start with "device "; the list must
        // still be empty at the end, so no command got as far as logging toward a device.
        final List<String> sent = new ArrayList<String>();
        AppenderSkeleton devices = new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                String message = String.valueOf(event.getMessage());
                if (message.startsWith("device ")) {
                    sent.add(message);
                }
            }

            public void close() {
            }

            // Returns false because append reads the raw message and never formats it.
            public boolean requiresLayout() {
                return false;
            }
        };
        Logger log = Logger.getLogger(ClientManagerImpl.class);
        // The previous level, which is null when it is inherited, is saved and restored in
        // finally. ALL keeps any message from being dropped by level before the appender sees it.
        Level level = log.getLevel();
        log.setLevel(Level.ALL);
        log.addAppender(devices);
        try {
            // Runs fourteen commands, cases 0 to 13, with 13 as the default. fail throws an
            // AssertionError, which is not a RemoteException, so a command that returns normally
            // escapes the catch and ends the test.
            for (int i = 0; i < 14; i++) {
                try {
                    switch (i) {
                        case 0: CommandManager.gateSetEmergency(10); break;
                        case 1: CommandManager.gateSetNormal(10); break;
                        case 2: CommandManager.gateSetOpen(10); break;
                        case 3: CommandManager.gateSetOpenEntry(10); break;
                        case 4: CommandManager.gateSetOpenExit(10); break;
                        case 5: CommandManager.gateOpenEntryMultiple(11, 2); break;
                        case 6: CommandManager.gateOpenExitMultiple(11, 3); break;
                        case 7: CommandManager.gateOpenEntryOneShot(10); break;
                        case 8: CommandManager.gateOpenExitOneShot(10); break;
                        case 9: CommandManager.gateSetLock(10); break;
                        case 10: CommandManager.gateSetLockEntry(10); break;
                        case 11: CommandManager.gateSetLockExit(10); break;
                        case 12: CommandManager.restartFieldManager(100); break;
                        default: CommandManager.semiAutomaticAuthorization(20, true);
                    }
                    fail("command " + i + " ran without a licence");
                } catch (RemoteException e) {
                    assertEquals(LICENCE, e.getMessage());
                }
            }
            try {
                // The generic command is checked outside the loop, with the same expected message.
                CommandManager.runGenericCommand(10, (short) 101, "setOpen");
                fail("generic command ran without a licence");
            } catch (RemoteException e) {
                assertEquals(LICENCE, e.getMessage());
            }
        } finally {
            log.removeAppender(devices);
            log.setLevel(level);
        }
        // The collected messages become the failure text, so a failing run shows which device
        // messages were logged.
        assertTrue(sent.toString(), sent.isEmpty());
    }
}
