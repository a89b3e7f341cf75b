/*
 * Exercises transaction export, transit-flow marking and transaction import against the in-memory
 * store. setUp clears the store, writes four transaction descriptors that differ in time, user,
 * direction, performed flag, mask and site, and keeps their ids in t1 to t4 for the expectations.
 * The export tests read these back by time range, by id, through a TransitFilter and by flow, and
 * check order, paging, date formatting, and null when nothing matches. The import tests first seed
 * terminals, readers, a card format, a user and cards. They then pass TransactionInfo records to
 * writeTransaction and read the newest transaction back to see what was resolved. Settings are
 * changed by reflection and restored in finally blocks.
 */
package axs.ws.utils;

import static org.junit.Assert.*;

import axs.client.MemoryStore;
import axs.db.types.CardTechnology;
import axs.util.TransactionMask;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.CardFormatBean;
import axs.wsm.beans.ExtIdentifierBean;
import axs.wsm.beans.ExtXioReaderBean;
import axs.wsm.beans.InternalUserBean;
import axs.wsm.data.DataException;
import axs.wsm.descriptor.ControllableDescriptor;
import axs.wsm.descriptor.TransactionDescriptor;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;

/** Transactions export, transit flows and import: the code DataExporter/DataImporter run after the licence check. */
public class TransactionsTest {

    /**
     * Used both to parse the seed times and as an export pattern, so a time parsed with it formats
     * back to the same text.
     */
    private static final String P = "yyyy-MM-dd HH:mm";

    /**
     * Ids of the four seeded transactions, written again by setUp for each test.
     */
    private int t1, t2, t3, t4;

    private static Timestamp at(String time) throws Exception {
        return new Timestamp(new SimpleDateFormat(P).parse(time).getTime());
    }

    /**
     * Derives related fields from the user and site numbers so that each can be checked. For site
     * 2 the company is 20, the gate 102, the arrival zone 202 and the departure zone 302; for user
     * 2 the external company is 12, the event type 22, the department 32 and the location 42. The
     * by-range, anomaly and APB-suspended flags are set only for exits.
     */
    private static int transaction(String time, int user, String surname, boolean entry, boolean performed, int mask, int site)
            throws Exception {
        TransactionDescriptor t = new TransactionDescriptor();
        t.setTimestamp(at(time).getTime());
        t.setUserId(user); t.setUserType((short) 28); t.setUserIdentifier("U" + user);
        t.setUserSurname(surname); t.setUserFirstname("Anna" + user);
        t.setEntry(entry); t.setPerformed(performed); t.setMask(new TransactionMask((byte) mask));
        t.setSite(site); t.setCompany(site * 10); t.setGateId(site + 100);
        t.setArrivalZoneId(site + 200); t.setDepartureZoneId(site + 300);
        t.setExternalCompany(user + 10); t.setEventTypeId(user + 20); t.setDeparment(user + 30); t.setLocation(user + 40);
        t.setExternalSystem("SAP" + user); t.setByRange(!entry); t.setAnomaly(!entry); t.setApbSuspended(!entry);
        return write(t);
    }

    /** Sets one web service setting of the session (as the settings file would); answers the old value. */
    private static Object setting(String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on the settings class itself, and
        // setAccessible lets it write a field that is not public; a wrong name throws
        // NoSuchFieldException.
        Field field = WsSession.getSettings().getClass().getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(WsSession.getSettings());
        field.set(WsSession.getSettings(), value);
        return old;
    }

    @Before
    public void setUp() throws Exception {
        MemoryStore.clear();
        // User 1 makes two entries at site 1, the second not performed. Users 2 and 3 make
        // performed exits at site 2, user 2 with the canteen and time-attendance bits and user 3
        // with the time-attendance bit.
        t1 = transaction("2024-03-01 08:00", 1, "Rossi", true, true, TransactionMask.ACCESS_CONTROL, 1);
        t2 = transaction("2024-03-02 12:30", 2, "Bianchi", false, true, TransactionMask.CANTEEN | TransactionMask.TIME_ATTENDANCE, 2);
        t3 = transaction("2024-03-03 08:05", 1, "Rossi", true, false, TransactionMask.ACCESS_CONTROL, 1);
        t4 = transaction("2024-03-04 17:45", 3, "Verdi", false, true, TransactionMask.TIME_ATTENDANCE, 2);
    }

    private static int write(Object bean) throws Exception {
        return WsSession.getCM().writeBean(bean).getId();
    }

    /**
     * The ids are compared in order, so these checks also fix the order of the export.
     */
    private static void expect(Transaction[] found, int... ids) {
        assertArrayEquals(ids, ids(found));
    }

    private static Transaction[] filtered(TransitFilter f) throws Exception {
        return TransactionUtils.readTransactionsFiltered(f);
    }

    private static int[] ids(Transaction[] transactions) {
        int[] ids = new int[transactions.length];
        for (int i = 0; i < transactions.length; i++) {
            // Each exported transaction must carry no error, so an error record in the array fails
            // the test.
            assertNull(transactions[i].getError());
            ids[i] = transactions[i].getTransactionId();
        }
        return ids;
    }

    @Test
    public void transactionsExportedInEveryForm() throws Exception {
        // The range covers only the second and third transactions, and the given pattern formats
        // their time.
        Transaction[] found = TransactionUtils.readTransactions(at("2024-03-02 00:00"), at("2024-03-03 23:59"), "dd.MM.yyyy HH:mm");
        expect(found, t2, t3);
        Transaction t = found[0]; // the other fields: importedTransactionIsStoredAndExported
        assertEquals("02.03.2024 12:30", t.getDateTime());
        assertEquals("Anna2", t.getUserFirstname());
        // The values follow from transaction(): site 2 gives zones 202 and 302, and user 2 gives
        // 12, 22, 32 and 42.
        assertArrayEquals(new int[] {202, 302, 12, 22, 32, 42},
                new int[] {t.getArrivalZoneId(), t.getDepartureZoneId(), t.getExternalCompany(), t.getEventTypeId(), t.getDeparment(), t.getLocation()});
        assertEquals("SAP2", t.getExternalSystem());
        assertTrue(t.isByRange() && t.isAnomaly() && t.isApbSuspended());
        assertTrue(t.isTransaction_canteen() && t.isTransaction_ta() && !t.isTransaction_ac());
        assertTrue(found[1].isTransaction_ac() && !found[1].isTransaction_ta() && !found[1].isByRange());

        // Reading by id includes the given id itself and the later ones in ascending order.
        found = TransactionUtils.readTransactionsById(t2, null);
        expect(found, t2, t3, t4);
        assertEquals("2024-03-02 12:30:00", found[0].getDateTime()); // the settings' default pattern
        // Start 1 skips t2 itself. With false the order is reversed, so from t1 the first two are
        // t4 and then t3.
        expect(TransactionUtils.readTransactionsById2(t2, P, 1, 5, true), t3, t4);
        expect(TransactionUtils.readTransactionsById2(t1, P, 0, 2, false), t4, t3);
        // The exit-only filter keeps t2 and t4. Starting from t3 leaves only t4, and in descending
        // order the result is t4 and then t2.
        TransitFilter f = new TransitFilter(); f.setEntryParam(TransitFilter.EXIT_ONLY);
        expect(filtered(f), t2, t4);
        expect(TransactionUtils.readTransactionsByIdFiltered(t3, f), t4);
        expect(TransactionUtils.readTransactionsByIdFiltered2(t1, f, 0, 5, false), t4, t2);

        // nothing found: null
        assertNull(TransactionUtils.readTransactions(at("2023-01-01 00:00"), at("2023-02-01 00:00"), P));
        // An id past the last transaction, and a user parameter that matches no one, also answer
        // null rather than an empty array.
        assertNull(TransactionUtils.readTransactionsById(t4 + 1, P));
        f.setUserParameter("nobody");
        assertNull(filtered(f));
        assertNull(TransactionUtils.readTransactionsByIdFiltered2(t1, f, 0, 5, true));
    }

    @Test
    public void transitFilterCriteria() throws Exception {
        // The user parameter matches the surname in part and without regard to case.
        TransitFilter f = new TransitFilter(); f.setUserParameter("ross");
        expect(filtered(f), t1, t3);
        f = new TransitFilter(); f.setEntryParam(TransitFilter.ENTRY_ONLY);
        expect(filtered(f), t1, t3);
        f.setEntryParam(TransitFilter.ENTRY_EXIT);
        // The criteria combine: both directions, but only the transactions not performed, leaves
        // t3.
        f.setPerformed(TransitFilter.ONLY_NOT_PERFORMED);
        expect(filtered(f), t3);
        // The mask filter matches t2, which has the time-attendance bit alongside the canteen bit,
        // as well as t4. Adding user 3 narrows the result to t4.
        f = new TransitFilter(); f.setTransactionType(TransactionMask.TIME_ATTENDANCE);
        expect(filtered(f), t2, t4);
        f.setUserId(3);
        expect(filtered(f), t4);
        // All four values are the ones transaction() derives for site 2, so both site-2
        // transactions match.
        f = new TransitFilter(); f.setSiteId(2); f.setCompanyId(20); f.setGateId(102); f.setUserType((short) 28);
        expect(filtered(f), t2, t4);
        // Zone 301 is the departure zone of site 1 (1 + 300), so t1 and t3 match through their
        // departure zone.
        f = new TransitFilter(); f.setZoneId(new int[] {301});
        expect(filtered(f), t1, t3);

        // times with their pattern, which also formats the answer; an unparsable bound is an error
        f = new TransitFilter(); f.setDatePattern(P); f.setTimeFrom("2024-03-02 00:00"); f.setTimeTo("2024-03-03 12:00");
        // The upper bound falls after t3's time and before t4's. An unparsable bound is thrown as
        // a DataException whose message is the text of SystemError 1026, whereas writeTransaction
        // answers its errors as codes.
        Transaction[] found = filtered(f);
        expect(found, t2, t3);
        assertEquals("2024-03-03 08:05", found[1].getDateTime());
        f.setTimeTo("tomorrow");
        try {
            filtered(f);
            fail();
        } catch (DataException e) {
            assertEquals(new SystemError(1026).getError(), e.getMessage());
        }
    }

    @Test
    public void markedTransitsLeaveTheirFlowOnly() throws Exception {
        int flow = TransactionUtils.getFlowNum(0); // the settings' default flow
        assertEquals(1, flow);
        // Marking t1 and t3 in the default flow hides them from that flow only; flow 2 still lists
        // all four.
        assertEquals(0, TransactionUtils.markExpTransactionFlow(flow, new int[] {t1, t3}).getErrorCode());
        expect(TransactionUtils.getFlowTransactionsFiltered(0, flow, null, 0, 10, true), t2, t4);
        expect(TransactionUtils.getFlowTransactionsFiltered(0, 2, null, 0, 10, true), t1, t2, t3, t4);
        TransitFilter f = new TransitFilter(); f.setEntryParam(TransitFilter.ENTRY_ONLY);
        // Starting from t2, the entry-only filter leaves t3. Starting from t1 in the default flow,
        // both entries are marked, so the answer is null.
        expect(TransactionUtils.getFlowTransactionsFiltered(t2, 2, f, 0, 10, true), t3);
        assertNull(TransactionUtils.getFlowTransactionsFiltered(t1, flow, f, 0, 10, true));
        // Descending with count 1 answers the newest unmarked transaction, t4.
        expect(TransactionUtils.getFlowTransactionsFiltered(0, flow, null, 0, 1, false), t4);
        // an empty list marks nothing and reports no error
        assertEquals(0, TransactionUtils.markExpTransactionFlow(flow, new int[0]).getErrorCode());
        expect(TransactionUtils.getFlowTransactionsFiltered(0, flow, null, 0, 10, true), t2, t4);
    }

    @Test
    public void flowNumberFallsBackToTheSettingsAndRejectsZero() throws Exception {
        // A non-zero flow is returned as given. When both the argument and the settings' flow are
        // 0, a DataException with the message of SystemError 2026 is thrown, and the finally block
        // restores the setting.
        assertEquals(3, TransactionUtils.getFlowNum(3));
        Object old = setting("DataExporterTransitFlow", 0);
        try {
            TransactionUtils.getFlowNum(0);
            fail();
        } catch (DataException e) {
            assertEquals(new SystemError(2026).getError(), e.getMessage());
        } finally {
            setting("DataExporterTransitFlow", old);
        }
    }

    /**
     * Ids written by seedImport, fresh for each import test.
     */
    private int terminal, xioTerminal, format, card, user;

    /**
     * Writes a terminal whose parent id is 500 plus the site; for example site 7 gives 507, which
     * an import through this terminal reports as its gate id.
     */
    private static int terminal(String name, int site) throws Exception {
        ControllableDescriptor d = new ControllableDescriptor(0, (short) 111);
        d.setName(name); d.setSite(site); d.setParentId(500 + site);
        return write(d);
    }

    /**
     * Uses the current format field, so seedImport writes the card format before any card. The
     * clear code is the code with "clear-" in front.
     */
    private int card(String code, int owner) throws Exception {
        CardBean c = new CardBean();
        c.setClearCode("clear-" + code); c.setUserId(owner); c.setUserType((short) 28);
        c.setTechnologies(new CardTechnology[] {new CardTechnology(format, code, (byte) 0)});
        return write(c);
    }

    private void seedImport() throws Exception {
        terminal = terminal("Main door", 7);
        xioTerminal = terminal("Back door", 8);
        ExtIdentifierBean reader = new ExtIdentifierBean((short) 32);
        // The reader is marked as an entry, so imports through it are entries; the Xio reader has
        // no direction, and imports through it come out as exits.
        reader.setName("Reader in"); reader.setAcronym("RIN"); reader.setParentId(terminal); reader.setEntry(Boolean.TRUE);
        write(reader);
        ExtXioReaderBean xio = new ExtXioReaderBean();
        xio.setName("Xio 1"); xio.setParentId(xioTerminal);
        write(xio);
        CardFormatBean cf = new CardFormatBean();
        cf.setFormatId((byte) 7);
        format = write(cf);
        InternalUserBean u = new InternalUserBean();
        u.setIdentifier("E100"); u.setLastname("Gialli");
        user = write(u);
        card = card("12345", user);
        // The card with owner 0 has no user, while the last card points to a user id that was
        // never written.
        card("99999", 0);
        card("55555", user + 100); // its user is not found
    }

    private TransactionInfo info(String cardCode, int terminalId) {
        TransactionInfo info = new TransactionInfo();
        // The date pattern given with the time is the one used to parse it; each call builds a new
        // object, so changes made by one check don't carry into the next.
        info.setDateTime("05/03/2024 08:15"); info.setDatePattern("dd/MM/yyyy HH:mm");
        info.setCardCode(cardCode); info.setCardFormatId(format); info.setTerminalId(terminalId);
        info.setTransactionPerformed(true); info.setResult((short) 1); info.setReasonCode(4);
        return info;
    }

    /** Imports the transaction without error and answers it as exported (the latest one). */
    private static Transaction imported(TransactionInfo info) throws Exception {
        assertEquals(0, TransactionUtils.writeTransaction(info).getErrorCode());
        // Start id 0, start 0, count 1 and descending order answer only the newest transaction,
        // the one just written.
        return TransactionUtils.readTransactionsById2(0, "dd/MM/yyyy HH:mm", 0, 1, false)[0];
    }

    private static int error(TransactionInfo info) throws Exception {
        return TransactionUtils.writeTransaction(info).getErrorCode();
    }

    @Test
    public void importedTransactionIsStoredAndExported() throws Exception {
        seedImport();
        TransactionInfo info = info("12345", 0); info.setReaderName("Reader in");
        // The reader name resolves the terminal, whose parent gives gate 507. The card code
        // resolves the card, its format and its user, and the user supplies the identifier and
        // surname.
        Transaction t = imported(info);
        assertTrue(t.getTransactionId() > t4);
        assertEquals("05/03/2024 08:15", t.getDateTime());
        assertArrayEquals(new int[] {terminal, 507, 1, 4, card, format, user, 28}, new int[] {t.getTerminalId(), t.getGateId(),
            t.getResult(), t.getReasonCode(), t.getCardId(), t.getCardFormatId(), t.getUserId(), t.getUserType()});
        assertTrue(t.isEntry() && t.isPerformed());
        assertEquals("12345", t.getCardCode());
        assertEquals("clear-12345", t.getCardClearCode());
        assertEquals("E100", t.getUserIdentifier());
        assertEquals("Gialli", t.getUserSurname());
    }

    @Test
    public void importFindsReaderOrTerminalAndChecksItsInput() throws Exception {
        seedImport();
        // The reader's acronym finds the same reader as its name.
        TransactionInfo info = info("12345", 0); info.setReaderAcronym("RIN");
        assertEquals(terminal, imported(info).getTerminalId());
        info = info("12345", 0);
        info.setReaderName("Xio 1"); // its terminal, as an exit
        Transaction t = imported(info);
        assertEquals(xioTerminal, t.getTerminalId());
        assertFalse(t.isEntry());
        // no reader found: the terminal by name, the direction from the input
        info = info("12345", 0); info.setReaderName("no such reader"); info.setTerminalName("Back door"); info.setEntry(true);
        t = imported(info);
        assertEquals(xioTerminal, t.getTerminalId());
        assertTrue(t.isEntry());
        // no reader and no terminal given: the settings' import terminal (none: 1025)
        assertEquals(1025, error(info("12345", 0)));
        // With the import terminal set in the settings, an import giving neither reader nor
        // terminal is stored at that terminal.
        Object old = setting("TransactionImportTerminalId", terminal);
        try {
            assertEquals(terminal, (t = imported(info("12345", 0))).getTerminalId());
        } finally {
            setting("TransactionImportTerminalId", old);
        }

        // Each input fault maps to its own code: no time 1024, no card code 1027, an unparsable
        // time 1026, an unknown card 1028, a card without a user 1029, and a card whose user is
        // missing 2004.
        info = info("12345", terminal); info.setDateTime(null);
        assertEquals(1024, error(info));
        assertEquals(1027, error(info(null, terminal)));
        info = info("12345", terminal); info.setDateTime("5 March");
        assertEquals(1026, error(info));
        assertEquals(1028, error(info("00000", terminal)));
        assertEquals(1029, error(info("99999", terminal)));
        assertEquals(2004, error(info("55555", terminal)));
        // by range: stored even without a known card; none of the refused ones was stored
        info = info("00000", terminal); info.setTransactionByRange(true);
        Transaction byRange = imported(info);
        // t holds the import made with the settings' terminal, the last one stored, so an id one
        // higher shows that the refused imports in between wrote nothing. Without a card the user
        // id stays 0.
        assertEquals(t.getTransactionId() + 1, byRange.getTransactionId());
        assertEquals("00000", byRange.getCardCode());
        assertEquals(0, byRange.getUserId());
    }
}
