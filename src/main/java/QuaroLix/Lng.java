package QuaroLix;

import java.awt.Frame;

//---------------------------------------------------------------------------------------
//  class Lng
//
//  Bibliothek stellt die Methode LoadString zur Verfügung, mit den
//  Sprach-abhängige Texte werden 'herausgelesen' und verwendet werden können.
//---------------------------------------------------------------------------------------
public class Lng
{
    //-----------------------------------------------------------------------------------
    // Anwendungsspezifische Variablen
    //-----------------------------------------------------------------------------------
    static final String m_szReplace=IniChecker.PROD_NAME;

    //-----------------------------------------------------------------------------------
    // Anwendungsspezifische Konstanten
    //-----------------------------------------------------------------------------------
    static final int LANG_GERMAN=1;
    /**
     * Language ids run from LANG_GERMAN (1) to LANG_DUTCH (8) and are compared only inside this
     * class: Init maps ini letters to them and LoadString switches on them. The value 0, which
     * m_LanguageId holds before any Init, matches none of them and falls to the German table.
     */
    static final int LANG_ENGLISH=2;
    static final int LANG_FRENCH=3;
    static final int LANG_ITALIAN=4;
    static final int LANG_AMERICAN=5;
    static final int LANG_PORTUGUESE=6;
    static final int LANG_ESPANIOL=7;
    static final int LANG_DUTCH=8;

    //-----------------------------------------------------------------------------------
    // Anwendungsspezifische Klassen-Variablen
    //-----------------------------------------------------------------------------------
    static int m_LanguageId;

    //-----------------------------------------------------------------------------------
    // Anwendungsunabhängige Klassen-Variablen
    //-----------------------------------------------------------------------------------
    public IniChecker m_IniChecker;
    MessageBox m_MessageBox;
    /**
     * Result of the last dialog, read by every MessageBox overload and by GetMessageBoxReturn. Lng
     * never assigns it, so it starts at 0 and changes only through code that holds this object;
     * each dialog gets this object as its first constructor argument.
     */
    int m_nMessageBoxReturn;
    /**
     * When true, every MessageBox overload returns m_nMessageBoxReturn at once without building a
     * dialog. Lng only initialises it to false; the field is package-private, so other code in the
     * package is what switches quiet mode on.
     */
    boolean m_bQuiet=false;

    //-----------------------------------------------------------------------------------
    // Anwendungsunabhängige Konstanten
    //-----------------------------------------------------------------------------------
    public static final int STR_FILE=1;
    /**
     * String ids used as keys into the per-language tables: 1 to 7 are short general words such as
     * "OK" or "Cancel", 20 is the about entry, and 100 to 102 are message titles. The ids are not
     * contiguous, and any value without a case in the active table gets that table's default text
     * instead.
     */
    public static final int STR_OK=2;
    public static final int STR_CANCEL=3;
    public static final int STR_EXIT=4;
    public static final int STR_CLOSE=5;
    public static final int STR_YES=6;
    public static final int STR_NO=7;
    public static final int STR_MENU_ABOUT=20;
    public static final int STR_MSG_ERROR=100;
    public static final int STR_MSG_INFO=101;
    public static final int STR_MSG_ABORT=102;

    //-----------------------------------------------------------------------------------
    // Anwendungsspezifische Konstanten
    //-----------------------------------------------------------------------------------
    public static final int QUAROLIX_MESSAGE_TITLE=200;
    /**
     * Application ids from 200 upward. The values 221 to 229 and 239 are unassigned, so passing
     * them returns the fallback text of the active table. A new id needs a case in each table that
     * should translate it; otherwise the German, English, French, Italian and American tables show
     * "<<< Unknown String Id >>>".
     */
    public static final int QUAROLIX_STOP_RUNNING_THREADS=201;
    public static final int QUAROLIX_QUAROLIX=202;
    public static final int QUAROLIX_SETTINGS=203;
    public static final int ABOUT_ABOUT_QUAROLIX=204;
    public static final int QUAROLIX_HOST=205;
    public static final int QUAROLIX_PORT=206;
    public static final int QUAROLIX_LOGGING=207;
    public static final int QUAROLIX_CONNECTED_USERS=208;
    public static final int QUAROLIX_DISCONNECT_SEL_USER=209;
    /**
     * The MB_ ids carry the question wording and their neighbours the plain wording. For example,
     * in English 212 gives "Disconnect all users?" and 211 gives "Disconnect all users".
     */
    public static final int QUAROLIX_MB_DISCONNECT_SEL_USER=210;
    public static final int QUAROLIX_DISCONNECT_ALL_USER=211;
    public static final int QUAROLIX_MB_DISCONNECT_ALL_USER=212;
    public static final int QUAROLIX_START=213;
    public static final int QUAROLIX_STOP=214;
    public static final int QUAROLIX_LOG_TO=215;
    public static final int QUAROLIX_ABOUT_QUAROLIX=216;
    public static final int QUAROLIX_LISTEN_ON_PORT=217;
    public static final int QUAROLIX_HOST_CONNECTION=218;
    public static final int QUAROLIX_SERVER_PORT=219;
    public static final int QUAROLIX_QUAROLIX_SETTINGS=220;
    public static final int QUAROLIX_ADDRESS_ADD=230;
    public static final int QUAROLIX_ADDRESS_EDIT=231;
    public static final int QUAROLIX_ADDRESS_DELETE=232;
    public static final int QUAROLIX_IP_ADDRESS=233;
    public static final int QUAROLIX_SUBNET_MASK=234;
    public static final int QUAROLIX_ADD_ADDRESS=235;
    public static final int QUAROLIX_EDIT_ADDRESS=236;
    public static final int QUAROLIX_OUT_OF_RANGE=237;
    public static final int QUAROLIX_ADDRESS_LIST=238;
    /**
     * These two ids name the two ways an address entry can be given, as texts: address with subnet
     * mask, or address range. QUAROLIX_MB_CHANGE_TYPE (242) holds the warning that the list is
     * reset.
     */
    public static final int QUAROLIX_CB_SUBNET=240;
    public static final int QUAROLIX_CB_RANGE=241;
    public static final int QUAROLIX_MB_CHANGE_TYPE=242;
    public static final int QUAROLIX_IP_ADDRESS_FROM=243;
    public static final int QUAROLIX_IP_ADDRESS_TO=244;
    public static final int QUAROLIX_LOGDIR=245;
    public static final int QUAROLIX_HOST_ADDRESS=246;
    public static final int QUAROLIX_HOST_PORT=247;
    public static final int QUAROLIX_DISCONNECT=248;
    public static final int QUAROLIX_ALLOWED_CLIENTS=249;

    //-----------------------------------------------------------------------------------
    // Konstruktor
    //-----------------------------------------------------------------------------------
    public Lng(IniChecker Inichecker)
    {
        // Delegates to Init, so the constructor and ReInit set the language the same way. Because
        // the id is static, constructing a second Lng also switches the language of every existing
        // instance.
        Init(Inichecker);
    }

    //-----------------------------------------------------------------------------------
    // Ini-Daten einlesen und Sprache festlegen
    //-----------------------------------------------------------------------------------
    void Init(IniChecker Inichecker)
    {
        String szLng;

        m_IniChecker=Inichecker;
        // Only the first character of this code is used below, so "Englisch" and "E" both select
        // English.
        szLng=m_IniChecker.GetLanguage();
        // An empty code becomes "D", which no case below matches, so it ends in the German
        // default. Without this line, charAt(0) would throw StringIndexOutOfBoundsException on an
        // empty string.
        if(szLng.length()==0) szLng="D";

        // The match is case sensitive: a lower-case 'e' or 'f' falls to German, as do 'D' and any
        // letter not listed. The result goes into the static m_LanguageId, so it changes
        // LoadString for every caller, not only for this instance.
        switch(szLng.charAt(0))
        {
            // 'A' and 'E' lead to separate ids, but their tables return identical texts for every
            // id.
            case 'A':
                m_LanguageId=LANG_AMERICAN;
                break;
            case 'E':
                m_LanguageId=LANG_ENGLISH;
                break;
            case 'F':
                m_LanguageId=LANG_FRENCH;
                break;
            // The letters are matched exactly as written here. Dutch is 'H', and 'S' selects the
            // Espaniol table.
            case 'H':
                m_LanguageId=LANG_DUTCH;
                break;
            case 'I':
                m_LanguageId=LANG_ITALIAN;
                break;
            case 'P':
                m_LanguageId=LANG_PORTUGUESE;
                break;
            case 'S':
                m_LanguageId=LANG_ESPANIOL;
                break;
            default: // German
                m_LanguageId=LANG_GERMAN;
        }
    }

    /* ------------------------------------------------------------------------------
    // ReInit
    // ------------------------------------------------------------------------------
    // Lesen nach Änderung der Parameter
    // ---------------------------------------------------------------------------- */
    public void ReInit()
    {
        // Reuses the IniChecker stored by the last Init, so a changed language setting affects
        // only later LoadString calls. Strings fetched before this call stay the text they were
        // when they were loaded.
        Init(m_IniChecker);
    }


    /* ------------------------------------------------------------------------------
    // Kurz-MessageBox
    // ---------------------------------------------------------------------------- */
    public int MessageBox (int nTitleId, int nMessageId, int nMessageBoxType)
    {
        // In quiet mode no dialog is created, and the previous result comes back unchanged: the
        // last stored answer, or 0 if none was ever stored.
        if(m_bQuiet) return m_nMessageBoxReturn;

        // Title and message both go through LoadString, so they are in the current language with
        // placeholders already filled. null fills the replace-string position that the
        // szReplaceString overloads use.
        MessageBox Messagebox = new MessageBox(this, LoadString(nTitleId), LoadString(nMessageId), null, nMessageBoxType);
        Messagebox.setVisible(true);

        // Returned as it stands right after setVisible returns. Unlike the six-argument String
        // overload, this one does not loop while the value is -1.
        return m_nMessageBoxReturn;
    }

    /**
     * Works like the id-based short form, but only the title is loaded. szMessage goes to the
     * dialog as given, so Lng replaces no placeholders in it.
     */
    public int MessageBox (int nTitleId, String szMessage, int nMessageBoxType)
    {
        if(m_bQuiet) return m_nMessageBoxReturn;

        // Passing the raw szMessage lets callers show text that has no string id, for example text
        // built at run time.
        MessageBox Messagebox = new MessageBox(this, LoadString(nTitleId), szMessage, null, nMessageBoxType);
        Messagebox.setVisible(true);

        return m_nMessageBoxReturn;
    }

    /* ------------------------------------------------------------------------------
    // Kurz-MessageBox
    // ------------------------------------------------------------------------------
    // Kurz-MessageBox (modal oder nicht-modal)
    // ---------------------------------------------------------------------------- */
    public int MessageBox (int nTitleId, int nMessageId, int nMessageBoxType, boolean fModal, Frame frame)
    {
        // Quiet mode returns before fModal or frame are used, so a null frame does no harm here.
        if(m_bQuiet) return m_nMessageBoxReturn;

        // fModal and frame go to the seven-argument MessageBox constructor. Apart from that, the
        // steps match the four-argument id-based form.
        MessageBox Messagebox = new MessageBox(this, LoadString(nTitleId), LoadString(nMessageId), null, nMessageBoxType, fModal, frame);
        Messagebox.setVisible(true);

        return m_nMessageBoxReturn;
    }

    /**
     * Modal-or-not variant of the String form: the title is loaded by id, and szMessage is passed
     * on unchanged.
     */
    public int MessageBox (int nTitleId, String szMessage, int nMessageBoxType, boolean fModal, Frame frame)
    {
        if(m_bQuiet) return m_nMessageBoxReturn;

        // As in the other String overloads, nothing here replaces %APP% or similar tokens in
        // szMessage.
        MessageBox Messagebox = new MessageBox(this, LoadString(nTitleId), szMessage, null, nMessageBoxType, fModal, frame);
        Messagebox.setVisible(true);

        return m_nMessageBoxReturn;
    }

    /* ------------------------------------------------------------------------------
    // Kurz-MessageBox mit Realtime Daten
    // ---------------------------------------------------------------------------- */
    public int MessageBox (int nTitleId, int nMessageId, String szReplaceString, int nMessageBoxType)
    {
        // szReplaceString is handed to the dialog beside the loaded message, and Lng does not
        // insert it itself. Among the loaded texts, only QUAROLIX_ABOUT_QUAROLIX contains a %s
        // token.
        if(m_bQuiet) return m_nMessageBoxReturn;

        // Both texts are loaded before the dialog is built, so a missing id shows the table's
        // fallback text in the dialog rather than failing.
        MessageBox Messagebox = new MessageBox(this, LoadString(nTitleId), LoadString(nMessageId), szReplaceString, nMessageBoxType);
        Messagebox.setVisible(true);

        return m_nMessageBoxReturn;
    }

    /* ------------------------------------------------------------------------------
    // Kurz-MessageBox mit Realtime Daten
    // ------------------------------------------------------------------------------
    // Kurz-MessageBox (modal oder nicht-modal)
    // ---------------------------------------------------------------------------- */
    public int MessageBox (int nTitleId, int nMessageId, String szReplaceString, int nMessageBoxType, boolean fModal, Frame frame)
    {
        // The quiet check comes first, so no string is loaded and no dialog exists while m_bQuiet
        // is true.
        if(m_bQuiet) return m_nMessageBoxReturn;

        // Combines the replace-string form with the fModal and frame arguments of the
        // seven-argument constructor.
        MessageBox Messagebox = new MessageBox(this, LoadString(nTitleId), LoadString(nMessageId), szReplaceString, nMessageBoxType, fModal, frame);
        Messagebox.setVisible(true);

        return m_nMessageBoxReturn;
    }

    /**
     * The one overload that pairs a raw message with a replace string, and the only MessageBox
     * overload that waits for a result after showing the dialog.
     */
    public int MessageBox (int nTitleId, String szMessage, String szReplaceString, int nMessageBoxType, boolean fModal, Frame frame)
    {
        if(m_bQuiet) return m_nMessageBoxReturn;

        // The title is the only text loaded here; szMessage and szReplaceString both pass through
        // as given.
        MessageBox Messagebox = new MessageBox(this, LoadString(nTitleId), szMessage, szReplaceString, nMessageBoxType, fModal, frame);
        Messagebox.setVisible(true);

        // Warten, bis die MessageBox einen Rückgabewert gesetzt hat
        while(m_nMessageBoxReturn==-1)
        {
            // Each pass prints one dot to standard output and yields. Lng never assigns the field
            // and it starts at 0, so this loop only runs if other code holding this object set it
            // to -1 beforehand.
            System.out.print(".");
            Thread.yield();
        }

        // Reached once the value differs from -1, which is also the state when quiet mode returned
        // earlier at the top.
        return m_nMessageBoxReturn;
    }

    /**
     * Shows no dialog and ignores m_bQuiet. It only waits, with the same dot-printing, yielding
     * loop as above, while m_nMessageBoxReturn is -1, and then returns it.
     */
    public int GetMessageBoxReturn()
    {
        while(m_nMessageBoxReturn==-1)
        {
            System.out.print(".");
            Thread.yield();
        }

        // Any value other than -1 ends the wait at once, including the initial 0.
        return m_nMessageBoxReturn;
    }



    //-----------------------------------------------------------------------------------
    // Anwendungsspezifische Ressourcen für diverse Sprachen
    //-----------------------------------------------------------------------------------
    public static String LoadString(int nStringId)
    {
        // Static, so it works without an Lng instance. If no Lng has run Init, m_LanguageId is
        // still 0 and the default branch below uses German.
        String szString;

        // Ressource laden
        switch(m_LanguageId)
        {
            // Each case calls the table of one language id. All tables take the same string ids,
            // but only some of them give a text for every id.
            case LANG_GERMAN:
                szString=GermanLoadString(nStringId);
                break;
            case LANG_ENGLISH:
                szString=EnglishLoadString(nStringId);
                break;
            case LANG_FRENCH:
                szString=FrenchLoadString(nStringId);
                break;
            case LANG_ITALIAN:
                szString=ItalianLoadString(nStringId);
                break;
            case LANG_AMERICAN:
                szString=AmericanLoadString(nStringId);
                break;
            case LANG_PORTUGUESE:
                szString=PortugueseLoadString(nStringId);
                break;
            case LANG_ESPANIOL:
                szString=EspaniolLoadString(nStringId);
                break;
            case LANG_DUTCH:
                szString=DutchLoadString(nStringId);
                break;
            // Reached for 0, the value before any Init, and for any id outside 1 to 8.
            default:
                szString=GermanLoadString(nStringId);
        }

        // Eventuell %APP% enthaltene Applikationsnamen durch korrekten Applikationsnamen ersetzen
        szString=BBUReplace(szString);

        // The text has already passed through BBUReplace. For example, with the English table,
        // ABOUT_ABOUT_QUAROLIX (204) reaches the caller as "About " followed by m_szReplace.
        return(szString);
    }

    // Platzhalter %APP%,%COMP%,%COPYRIGHT% durch entsprechende Informationen ersetzen
    public static String BBUReplace(String szString)
    {
        // Each loop searches again from the start after every replacement, so every occurrence is
        // replaced. A loop ends only if the inserted value does not itself contain the placeholder
        // it is searching for. A null szString throws NullPointerException at the first indexOf,
        // but LoadString always passes a non-null table text.
        int nIndex=-1;

        // Auf %APP% Platzhalter prüfen
        while( (nIndex=szString.indexOf("%APP%")) != -1)
        {
            // 5 is the length of "%APP%". For "About %APP%", nIndex is 6, so the result is "About
            // " + m_szReplace + substring(11), which is the empty tail.
            szString=szString.substring(0,nIndex)+m_szReplace+szString.substring(nIndex+5);
        }

        // Auf %COMP% Platzhalter prüfen
        while( (nIndex=szString.indexOf("%COMP%")) != -1)
        {
            // 6 is the length of "%COMP%". This pass runs after the %APP% pass, so an %APP% inside
            // COMP_NAME would stay in the text.
            szString=szString.substring(0,nIndex)+IniChecker.COMP_NAME+szString.substring(nIndex+6);
        }

        // Auf %COPYRIGHT% Platzhalter prüfen
        while( (nIndex=szString.indexOf("%COPYRIGHT%")) != -1)
        {
            szString=szString.substring(0,nIndex)+IniChecker.COPYRIGHT+szString.substring(nIndex+11);
        }

        return szString;
    }

    //-----------------------------------------------------------------------------------
    // [German] Ressourcen
    //-----------------------------------------------------------------------------------
    static String GermanLoadString(int nStringId)
    {
        // Maps each string id to its German text; the trailing comment on each case repeats the
        // returned literal. Ids without a case, including the gaps 221 to 229 and 239, return "<<<
        // Unknown String Id >>>", which LoadString passes on as the visible text.
        switch(nStringId)
        {
            case STR_FILE: // "Datei"
                return "Datei";
            case STR_OK: // "OK"
                return "OK";
            case STR_CANCEL: // "Abbrechen"
                return "Abbrechen";
            case STR_EXIT: // "Beenden"
                return "Beenden";
            case STR_CLOSE: // "Schließen"
                return "Schließen";
            case STR_YES: // "Ja"
                return "Ja";
            case STR_NO: // "Nein"
                return "Nein";
            case STR_MENU_ABOUT: // "Über"
                return "Über";
            case STR_MSG_ERROR: // "Fehler"
                return "Fehler";
            case STR_MSG_INFO: // "Information"
                return "Information";
            case STR_MSG_ABORT: // "Abbruch"
                return "Abbruch";
            // QUAROLIX_MESSAGE_TITLE and QUAROLIX_QUAROLIX share this text but are separate
            // IDs, so either one can be changed alone.
            case QUAROLIX_MESSAGE_TITLE: // "%APP% JServer"
                // The %APP% here is filled by BBUReplace after the lookup, never by the table
                // itself.
                return "%APP% JServer";
            case QUAROLIX_STOP_RUNNING_THREADS: // "Es sind verbundene Benutzer vorhanden.$+LF+$Soll die Verbindung trotzdem getrennt werden?"
                // The $+LF+$ token stays in the returned text: neither this table nor BBUReplace
                // turns it into anything else.
                return "Es sind verbundene Benutzer vorhanden.$+LF+$Soll die Verbindung trotzdem getrennt werden?";
            case QUAROLIX_QUAROLIX: // "%APP% JServer"
                return "%APP% JServer";
            case QUAROLIX_SETTINGS: // "Einstellungen"
                return "Einstellungen";
            case ABOUT_ABOUT_QUAROLIX: // "Über %APP%"
                return "Über %APP%";
            case QUAROLIX_HOST: // "Host:"
                return "Host:";
            case QUAROLIX_PORT: // "Port:"
                return "Port:";
            case QUAROLIX_LOGGING: // "Protokollieren"
                return "Protokollieren";
            case QUAROLIX_CONNECTED_USERS: // "Verbundene Benutzer"
                return "Verbundene Benutzer";
            case QUAROLIX_DISCONNECT_SEL_USER: // "Benutzer trennen"
                return "Benutzer trennen";
            case QUAROLIX_MB_DISCONNECT_SEL_USER: // "Den ausgewählten Benutzer trennen?"
                return "Den ausgewählten Benutzer trennen?";
            case QUAROLIX_DISCONNECT_ALL_USER: // "Alle Benutzer trennen"
                return "Alle Benutzer trennen";
            case QUAROLIX_MB_DISCONNECT_ALL_USER: // "Alle Benutzer trennen?"
                return "Alle Benutzer trennen?";
            case QUAROLIX_START: // "Start"
                return "Start";
            case QUAROLIX_STOP: // "Stop"
                return "Stop";
            case QUAROLIX_LOG_TO: // "nach: "
                return "nach: ";
            case QUAROLIX_ABOUT_QUAROLIX: // "%APP%$+LF+$JServer$+LF+$%s$+LF+$%COPYRIGHT% der$+LF+$%COMP%"
                return "%APP%$+LF+$JServer$+LF+$%s$+LF+$%COPYRIGHT% der$+LF+$%COMP%";
            case QUAROLIX_LISTEN_ON_PORT: // "Server-Port"
                return "Server-Port";
            // As with QUAROLIX_LOG_TO, the trailing space is part of the text in every language.
            case QUAROLIX_HOST_CONNECTION: // "Host-Verbindung "
                return "Host-Verbindung ";
            case QUAROLIX_SERVER_PORT: // "Server-Port:"
                return "Server-Port:";
            case QUAROLIX_QUAROLIX_SETTINGS: // "Server-Einstellungen"
                return "Server-Einstellungen";
            case QUAROLIX_ADDRESS_ADD: // "Hinzufügen"
                return "Hinzufügen";
            case QUAROLIX_ADDRESS_EDIT: // "Bearbeiten"
                return "Bearbeiten";
            case QUAROLIX_ADDRESS_DELETE: // "Löschen"
                return "Löschen";
            case QUAROLIX_IP_ADDRESS: // "IP-Adresse"
                return "IP-Adresse";
            case QUAROLIX_SUBNET_MASK: // "Subnet Mask"
                return "Subnet Mask";
            case QUAROLIX_ADD_ADDRESS: // "IP-Adresse hinzufügen"
                return "IP-Adresse hinzufügen";
            case QUAROLIX_EDIT_ADDRESS: // "IP-Adresse bearbeiten"
                return "IP-Adresse bearbeiten";
            case QUAROLIX_OUT_OF_RANGE: // "Ein eingegebener Wert liegt nicht innerhalb des zulässigen Intervalls (0 - 255)"
                // The range 0 - 255 is fixed wording in the message; this class performs no range
                // check.
                return "Ein eingegebener Wert liegt nicht innerhalb des zulässigen Intervalls (0 - 255)";
            case QUAROLIX_ADDRESS_LIST: // "IP-Adressen Liste"
                return "IP-Adressen Liste";
            case QUAROLIX_CB_SUBNET: // "IP-Adresse/Subnet Mask"
                return "IP-Adresse/Subnet Mask";
            case QUAROLIX_CB_RANGE: // "IP-Adressen-Bereich"
                return "IP-Adressen-Bereich";
            case QUAROLIX_MB_CHANGE_TYPE: // "Durch diese Aktion wird die Liste zurückgesetzt.$+LF+$Aktion ausführen?"
                return "Durch diese Aktion wird die Liste zurückgesetzt.$+LF+$Aktion ausführen?";
            case QUAROLIX_IP_ADDRESS_FROM: // "von IP-Adresse"
                return "von IP-Adresse";
            case QUAROLIX_IP_ADDRESS_TO: // "bis IP-Adresse"
                return "bis IP-Adresse";
            case QUAROLIX_LOGDIR: // "Verzeichnis für Protokoll-Datei"
                return "Verzeichnis für Protokoll-Datei";
            case QUAROLIX_HOST_ADDRESS: // "Host-Adresse"
                return "Host-Adresse";
            case QUAROLIX_HOST_PORT: // "Host-Port"
                return "Host-Port";
            case QUAROLIX_DISCONNECT: // "Trenne"
                return "Trenne";
            case QUAROLIX_ALLOWED_CLIENTS: // "Max. zulässige Benutzer"
                return "Max. zulässige Benutzer";
            default:
                // This fallback goes through BBUReplace like any other text and comes out
                // unchanged, since it contains no placeholder.
                return "<<< Unknown String Id >>>";
        }
    }

//-----------------------------------------------------------------------------------
// [English] Ressourcen
//-----------------------------------------------------------------------------------
static String EnglishLoadString(int nStringId)
{
    // Uses the same ids as the German table, with English texts. The American table returns
    // exactly the same text for every id, so changing a text in only one of them makes the 'A' and
    // 'E' settings differ.
    switch(nStringId)
    {
        case STR_FILE: // "File"
            return "File";
        case STR_OK: // "OK"
            return "OK";
        case STR_CANCEL: // "Cancel"
            return "Cancel";
        case STR_EXIT: // "Exit"
            return "Exit";
        case STR_CLOSE: // "Close"
            return "Close";
        case STR_YES: // "Yes"
            return "Yes";
        case STR_NO: // "No"
            return "No";
        case STR_MENU_ABOUT: // "About"
            return "About";
        case STR_MSG_ERROR: // "Error"
            return "Error";
        case STR_MSG_INFO: // "Information"
            return "Information";
        case STR_MSG_ABORT: // "Abort"
            return "Abort";
        case QUAROLIX_MESSAGE_TITLE: // "%APP% JServer"
            return "%APP% JServer";
        case QUAROLIX_STOP_RUNNING_THREADS: // "There are connected users.$+LF+$Disconnecting?"
            return "There are connected users.$+LF+$Disconnecting?";
        case QUAROLIX_QUAROLIX: // "%APP% JServer"
            return "%APP% JServer";
        case QUAROLIX_SETTINGS: // "Settings"
            return "Settings";
        case ABOUT_ABOUT_QUAROLIX: // "About %APP%"
            return "About %APP%";
        case QUAROLIX_HOST: // "Host:"
            return "Host:";
        case QUAROLIX_PORT: // "Port:"
            return "Port:";
        case QUAROLIX_LOGGING: // "Write log"
            return "Write log";
        case QUAROLIX_CONNECTED_USERS: // "Connected users"
            return "Connected users";
        case QUAROLIX_DISCONNECT_SEL_USER: // "Disconnect user"
            return "Disconnect user";
        case QUAROLIX_MB_DISCONNECT_SEL_USER: // "Disconnect the selected user?"
            return "Disconnect the selected user?";
        case QUAROLIX_DISCONNECT_ALL_USER: // "Disconnect all users"
            return "Disconnect all users";
        case QUAROLIX_MB_DISCONNECT_ALL_USER: // "Disconnect all users?"
            return "Disconnect all users?";
        case QUAROLIX_START: // "Start"
            return "Start";
        case QUAROLIX_STOP: // "Stop"
            return "Stop";
        // The trailing space in "to: " is part of the returned text, as in the German "nach: ".
        case QUAROLIX_LOG_TO: // "to: "
            return "to: ";
        case QUAROLIX_ABOUT_QUAROLIX: // "%APP%$+LF+$JServer$+LF+$%s$+LF+$%COPYRIGHT% by$+LF+$%COMP%"
            return "%APP%$+LF+$JServer$+LF+$%s$+LF+$%COPYRIGHT% by$+LF+$%COMP%";
        case QUAROLIX_LISTEN_ON_PORT: // "Server port"
            return "Server port";
        case QUAROLIX_HOST_CONNECTION: // "Host connection "
            return "Host connection ";
        case QUAROLIX_SERVER_PORT: // "Server port:"
            return "Server port:";
        case QUAROLIX_QUAROLIX_SETTINGS: // "Server settings"
            return "Server settings";
        case QUAROLIX_ADDRESS_ADD: // "Add"
            return "Add";
        case QUAROLIX_ADDRESS_EDIT: // "Edit"
            return "Edit";
        case QUAROLIX_ADDRESS_DELETE: // "Remove"
            return "Remove";
        case QUAROLIX_IP_ADDRESS: // "IP address"
            return "IP address";
        case QUAROLIX_SUBNET_MASK: // "Subnet mask"
            return "Subnet mask";
        case QUAROLIX_ADD_ADDRESS: // "Add an IP address"
            return "Add an IP address";
        case QUAROLIX_EDIT_ADDRESS: // "Edit an IP address"
            return "Edit an IP address";
        case QUAROLIX_OUT_OF_RANGE: // "There's a value which is not inside the valid range (0 - 255)"
            return "There's a value which is not inside the valid range (0 - 255)";
        case QUAROLIX_ADDRESS_LIST: // "IP address list"
            return "IP address list";
        case QUAROLIX_CB_SUBNET: // "IP address/Subnet mask"
            return "IP address/Subnet mask";
        case QUAROLIX_CB_RANGE: // "IP address range"
            return "IP address range";
        case QUAROLIX_MB_CHANGE_TYPE: // "Performing this action results in a reset of the list.$+LF+$Continue anyway?"
            return "Performing this action results in a reset of the list.$+LF+$Continue anyway?";
        case QUAROLIX_IP_ADDRESS_FROM: // "from IP address"
            return "from IP address";
        case QUAROLIX_IP_ADDRESS_TO: // "to IP address"
            return "to IP address";
        case QUAROLIX_LOGDIR: // "Directory for log file"
            return "Directory for log file";
        case QUAROLIX_HOST_ADDRESS: // "Host address"
            return "Host address";
        case QUAROLIX_HOST_PORT: // "Host port"
            return "Host port";
        case QUAROLIX_DISCONNECT: // "Disconnecting"
            return "Disconnecting";
        case QUAROLIX_ALLOWED_CLIENTS: // "Max. allowed clients"
            return "Max. allowed clients";
        default:
            return "<<< Unknown String Id >>>";
    }
}

//-----------------------------------------------------------------------------------
// [French] Ressourcen
//-----------------------------------------------------------------------------------
static String FrenchLoadString(int nStringId)
{
    // French texts for the same ids. Unlisted ids return the same "<<< Unknown String Id >>>"
    // fallback as the German and English tables.
    switch(nStringId)
    {
        case STR_FILE: // "Fichier"
            return "Fichier";
        case STR_OK: // "OK"
            return "OK";
        case STR_CANCEL: // "Annuler"
            return "Annuler";
        case STR_EXIT: // "Sortie"
            return "Sortie";
        case STR_CLOSE: // "Fermer"
            return "Fermer";
        case STR_YES: // "Oui"
            return "Oui";
        case STR_NO: // "Non"
            return "Non";
        case STR_MENU_ABOUT: // "Aide"
            return "Aide";
        case STR_MSG_ERROR: // "Erreur"
            return "Erreur";
        case STR_MSG_INFO: // "Information"
            return "Information";
        case STR_MSG_ABORT: // "Finir"
            return "Finir";
        case QUAROLIX_MESSAGE_TITLE: // "%APP% JServer"
            return "%APP% JServer";
        case QUAROLIX_STOP_RUNNING_THREADS: // "Il y'a des utilisateurs.$+LF+$Déconnecter?"
            return "Il y'a des utilisateurs.$+LF+$Déconnecter?";
        case QUAROLIX_QUAROLIX: // "%APP% JServer"
            return "%APP% JServer";
        case QUAROLIX_SETTINGS: // "Paramètres"
            return "Paramètres";
        case ABOUT_ABOUT_QUAROLIX: // "Au sujet de %APP%"
            return "Au sujet de %APP%";
        case QUAROLIX_HOST: // "Hôte:"
            return "Hôte:";
        case QUAROLIX_PORT: // "Port:"
            return "Port:";
        case QUAROLIX_LOGGING: // "Ecriture log"
            return "Ecriture log";
        case QUAROLIX_CONNECTED_USERS: // "Utilisateurs en connexion"
            return "Utilisateurs en connexion";
        case QUAROLIX_DISCONNECT_SEL_USER: // "Déconnecter utilisateur"
            return "Déconnecter utilisateur";
        case QUAROLIX_MB_DISCONNECT_SEL_USER: // "Déconnecter utilisateur choisi ?"
            return "Déconnecter utilisateur choisi ?";
        case QUAROLIX_DISCONNECT_ALL_USER: // "Déconnecter tous les utilisateurs"
            return "Déconnecter tous les utilisateurs";
        case QUAROLIX_MB_DISCONNECT_ALL_USER: // "Déconnecter tous les utilisateurs ?"
            return "Déconnecter tous les utilisateurs ?";
        case QUAROLIX_START: // "Démarrer"
            return "Démarrer";
        case QUAROLIX_STOP: // "Arrêter"
            return "Arrêter";
        case QUAROLIX_LOG_TO: // "dans: "
            return "dans: ";
        // Keeps the same token order as the other full tables, so BBUReplace and the %s handling
        // work alike in each language.
        case QUAROLIX_ABOUT_QUAROLIX: // "%APP%$+LF+$JServer$+LF+$%s$+LF+$%COPYRIGHT% par$+LF+$%COMP%"
            return "%APP%$+LF+$JServer$+LF+$%s$+LF+$%COPYRIGHT% par$+LF+$%COMP%";
        case QUAROLIX_LISTEN_ON_PORT: // "Server port"
            return "Server port";
        case QUAROLIX_HOST_CONNECTION: // "Connexion Hôte "
            return "Connexion Hôte ";
        case QUAROLIX_SERVER_PORT: // "Port serveur:"
            return "Port serveur:";
        case QUAROLIX_QUAROLIX_SETTINGS: // "Paramètres Serveur"
            return "Paramètres Serveur";
        case QUAROLIX_ADDRESS_ADD: // "Ajouter"
            return "Ajouter";
        case QUAROLIX_ADDRESS_EDIT: // "Modifier"
            return "Modifier";
        case QUAROLIX_ADDRESS_DELETE: // "Effacer"
            return "Effacer";
        case QUAROLIX_IP_ADDRESS: // "Adresse IP"
            return "Adresse IP";
        case QUAROLIX_SUBNET_MASK: // "Mask du Subnet"
            return "Mask du Subnet";
        case QUAROLIX_ADD_ADDRESS: // "Ajouter une adresse IP"
            return "Ajouter une adresse IP";
        case QUAROLIX_EDIT_ADDRESS: // "Modifier une Adresse IP"
            return "Modifier une Adresse IP";
        case QUAROLIX_OUT_OF_RANGE: // "Un Valeur est hors des valeurs valides (0 - 255)"
            return "Un Valeur est hors des valeurs valides (0 - 255)";
        case QUAROLIX_ADDRESS_LIST: // "Liste des adresses IP"
            return "Liste des adresses IP";
        case QUAROLIX_CB_SUBNET: // "Adresse IP/mask du Subnet"
            return "Adresse IP/mask du Subnet";
        case QUAROLIX_CB_RANGE: // "Domaine d'adresses IP"
            return "Domaine d'adresses IP";
        case QUAROLIX_MB_CHANGE_TYPE: // "Cette action va effacer la liste.$+LF+$Voulez vous continuer l'exécution?"
            return "Cette action va effacer la liste.$+LF+$Voulez vous continuer l'exécution?";
        case QUAROLIX_IP_ADDRESS_FROM: // "de l'adresse IP"
            return "de l'adresse IP";
        case QUAROLIX_IP_ADDRESS_TO: // "à l'adresse IP"
            return "à l'adresse IP";
        case QUAROLIX_LOGDIR: // "Répertoire pour le fichier log"
            return "Répertoire pour le fichier log";
        case QUAROLIX_HOST_ADDRESS: // "Adresse hôte"
            return "Adresse hôte";
        case QUAROLIX_HOST_PORT: // "Porte hôte"
            return "Porte hôte";
        case QUAROLIX_DISCONNECT: // "Déconnexion en cours"
            return "Déconnexion en cours";
        case QUAROLIX_ALLOWED_CLIENTS: // "Max. nombre de clients"
            return "Max. nombre de clients";
        default:
            return "<<< Unknown String Id >>>";
    }
}

//-----------------------------------------------------------------------------------
// [Italian] Ressourcen
//-----------------------------------------------------------------------------------
static String ItalianLoadString(int nStringId)
{
    // Italian texts for the same ids, with the same unknown-id fallback as the German, English and
    // French tables.
    switch(nStringId)
    {
        case STR_FILE: // "File"
            return "File";
        case STR_OK: // "OK"
            return "OK";
        case STR_CANCEL: // "Annulla"
            return "Annulla";
        case STR_EXIT: // "Esci"
            return "Esci";
        case STR_CLOSE: // "Chiudi"
            return "Chiudi";
        case STR_YES: // "Si"
            return "Si";
        case STR_NO: // "No"
            return "No";
        case STR_MENU_ABOUT: // "Help"
            return "Help";
        case STR_MSG_ERROR: // "Errore"
            return "Errore";
        case STR_MSG_INFO: // "Informazione"
            return "Informazione";
        // STR_MSG_ABORT returns the same "Annulla" as STR_CANCEL, so the two ids give identical
        // text in Italian.
        case STR_MSG_ABORT: // "Annulla"
            return "Annulla";
        case QUAROLIX_MESSAGE_TITLE: // "%APP% JServer"
            return "%APP% JServer";
        case QUAROLIX_STOP_RUNNING_THREADS: // "Ci sono degli utenti connessi.$+LF+$Disconnettere comunque?"
            return "Ci sono degli utenti connessi.$+LF+$Disconnettere comunque?";
        case QUAROLIX_QUAROLIX: // "%APP% JServer"
            return "%APP% JServer";
        case QUAROLIX_SETTINGS: // "Impostazioni"
            return "Impostazioni";
        case ABOUT_ABOUT_QUAROLIX: // "Informazioni su %APP%"
            return "Informazioni su %APP%";
        case QUAROLIX_HOST: // "Host:"
            return "Host:";
        case QUAROLIX_PORT: // "Porta:"
            return "Porta:";
        case QUAROLIX_LOGGING: // "Protocollare"
            return "Protocollare";
        case QUAROLIX_CONNECTED_USERS: // "Utenti connessi"
            return "Utenti connessi";
        case QUAROLIX_DISCONNECT_SEL_USER: // "Disconnettere utenti"
            return "Disconnettere utenti";
        case QUAROLIX_MB_DISCONNECT_SEL_USER: // "Disconnettere l'utente selezionato?"
            return "Disconnettere l'utente selezionato?";
        case QUAROLIX_DISCONNECT_ALL_USER: // "Disconnettere tutti gli utenti"
            return "Disconnettere tutti gli utenti";
        case QUAROLIX_MB_DISCONNECT_ALL_USER: // "Disconnettere tutti gli utenti?"
            return "Disconnettere tutti gli utenti?";
        case QUAROLIX_START: // "Avvio"
            return "Avvio";
        case QUAROLIX_STOP: // "Termina"
            return "Termina";
        case QUAROLIX_LOG_TO: // "in: "
            return "in: ";
        case QUAROLIX_ABOUT_QUAROLIX: // "%APP%$+LF+$JServer$+LF+$%s$+LF+$%COPYRIGHT% di$+LF+$%COMP%"
            return "%APP%$+LF+$JServer$+LF+$%s$+LF+$%COPYRIGHT% di$+LF+$%COMP%";
        case QUAROLIX_LISTEN_ON_PORT: // "Server port"
            return "Server port";
        case QUAROLIX_HOST_CONNECTION: // "Host connection "
            return "Host connection ";
        case QUAROLIX_SERVER_PORT: // "Server port:"
            return "Server port:";
        case QUAROLIX_QUAROLIX_SETTINGS: // "Impostazioni server"
            return "Impostazioni server";
        case QUAROLIX_ADDRESS_ADD: // "Aggiungi"
            return "Aggiungi";
        case QUAROLIX_ADDRESS_EDIT: // "Modifica"
            return "Modifica";
        case QUAROLIX_ADDRESS_DELETE: // "Elimina"
            return "Elimina";
        case QUAROLIX_IP_ADDRESS: // "Indirizzo IP"
            return "Indirizzo IP";
        case QUAROLIX_SUBNET_MASK: // "Subnet Mask"
            return "Subnet Mask";
        case QUAROLIX_ADD_ADDRESS: // "Aggiungere indirizzo IP"
            return "Aggiungere indirizzo IP";
        case QUAROLIX_EDIT_ADDRESS: // "Modificare indirizzo IP"
            return "Modificare indirizzo IP";
        case QUAROLIX_OUT_OF_RANGE: // "Un valore immesso non è all'interno dell'intervallo consentito (0 - 255)"
            return "Un valore immesso non è all'interno dell'intervallo consentito (0 - 255)";
        case QUAROLIX_ADDRESS_LIST: // "Elenco indirizzi IP"
            return "Elenco indirizzi IP";
        case QUAROLIX_CB_SUBNET: // "Indirizzo IP/Subnet Mask"
            return "Indirizzo IP/Subnet Mask";
        case QUAROLIX_CB_RANGE: // "Area indirizzi IP"
            return "Area indirizzi IP";
        case QUAROLIX_MB_CHANGE_TYPE: // "Quest'azione risetta l'elenco.$+LF+$Eseguire l'azione?"
            return "Quest'azione risetta l'elenco.$+LF+$Eseguire l'azione?";
        case QUAROLIX_IP_ADDRESS_FROM: // "da indirizzo IP"
            return "da indirizzo IP";
        case QUAROLIX_IP_ADDRESS_TO: // "fino a indirizzo IP"
            return "fino a indirizzo IP";
        case QUAROLIX_LOGDIR: // "Percorso del file di protocollo"
            return "Percorso del file di protocollo";
        case QUAROLIX_HOST_ADDRESS: // "Indirizzo host"
            return "Indirizzo host";
        case QUAROLIX_HOST_PORT: // "Host-Port"
            return "Host-Port";
        case QUAROLIX_DISCONNECT: // "Disconnetti"
            return "Disconnetti";
        case QUAROLIX_ALLOWED_CLIENTS: // "Nr. mass. di utenti ammessi"
            return "Nr. mass. di utenti ammessi";
        default:
            return "<<< Unknown String Id >>>";
    }
}

//-----------------------------------------------------------------------------------
// [American] Ressourcen
//-----------------------------------------------------------------------------------
static String AmericanLoadString(int nStringId)
{
    // Selected by the letter 'A'; each case returns the same literal as the English table.
    switch(nStringId)
    {
        case STR_FILE: // "File"
            return "File";
        case STR_OK: // "OK"
            return "OK";
        case STR_CANCEL: // "Cancel"
            return "Cancel";
        case STR_EXIT: // "Exit"
            return "Exit";
        case STR_CLOSE: // "Close"
            return "Close";
        case STR_YES: // "Yes"
            return "Yes";
        case STR_NO: // "No"
            return "No";
        case STR_MENU_ABOUT: // "About"
            return "About";
        case STR_MSG_ERROR: // "Error"
            return "Error";
        case STR_MSG_INFO: // "Information"
            return "Information";
        case STR_MSG_ABORT: // "Abort"
            return "Abort";
        case QUAROLIX_MESSAGE_TITLE: // "%APP% JServer"
            return "%APP% JServer";
        case QUAROLIX_STOP_RUNNING_THREADS: // "There are connected users.$+LF+$Disconnecting?"
            return "There are connected users.$+LF+$Disconnecting?";
        case QUAROLIX_QUAROLIX: // "%APP% JServer"
            return "%APP% JServer";
        case QUAROLIX_SETTINGS: // "Settings"
            return "Settings";
        case ABOUT_ABOUT_QUAROLIX: // "About %APP%"
            return "About %APP%";
        case QUAROLIX_HOST: // "Host:"
            return "Host:";
        case QUAROLIX_PORT: // "Port:"
            return "Port:";
        case QUAROLIX_LOGGING: // "Write log"
            return "Write log";
        case QUAROLIX_CONNECTED_USERS: // "Connected users"
            return "Connected users";
        case QUAROLIX_DISCONNECT_SEL_USER: // "Disconnect user"
            return "Disconnect user";
        case QUAROLIX_MB_DISCONNECT_SEL_USER: // "Disconnect the selected user?"
            return "Disconnect the selected user?";
        case QUAROLIX_DISCONNECT_ALL_USER: // "Disconnect all users"
            return "Disconnect all users";
        case QUAROLIX_MB_DISCONNECT_ALL_USER: // "Disconnect all users?"
            return "Disconnect all users?";
        case QUAROLIX_START: // "Start"
            return "Start";
        case QUAROLIX_STOP: // "Stop"
            return "Stop";
        case QUAROLIX_LOG_TO: // "to: "
            return "to: ";
        case QUAROLIX_ABOUT_QUAROLIX: // "%APP%$+LF+$JServer$+LF+$%s$+LF+$%COPYRIGHT% by$+LF+$%COMP%"
            return "%APP%$+LF+$JServer$+LF+$%s$+LF+$%COPYRIGHT% by$+LF+$%COMP%";
        case QUAROLIX_LISTEN_ON_PORT: // "Server port"
            return "Server port";
        case QUAROLIX_HOST_CONNECTION: // "Host connection "
            return "Host connection ";
        case QUAROLIX_SERVER_PORT: // "Server port:"
            return "Server port:";
        case QUAROLIX_QUAROLIX_SETTINGS: // "Server settings"
            return "Server settings";
        case QUAROLIX_ADDRESS_ADD: // "Add"
            return "Add";
        case QUAROLIX_ADDRESS_EDIT: // "Edit"
            return "Edit";
        case QUAROLIX_ADDRESS_DELETE: // "Remove"
            return "Remove";
        case QUAROLIX_IP_ADDRESS: // "IP address"
            return "IP address";
        case QUAROLIX_SUBNET_MASK: // "Subnet mask"
            return "Subnet mask";
        case QUAROLIX_ADD_ADDRESS: // "Add an IP address"
            return "Add an IP address";
        case QUAROLIX_EDIT_ADDRESS: // "Edit an IP address"
            return "Edit an IP address";
        case QUAROLIX_OUT_OF_RANGE: // "There's a value which is not inside the valid range (0 - 255)"
            return "There's a value which is not inside the valid range (0 - 255)";
        case QUAROLIX_ADDRESS_LIST: // "IP address list"
            return "IP address list";
        case QUAROLIX_CB_SUBNET: // "IP address/Subnet mask"
            return "IP address/Subnet mask";
        case QUAROLIX_CB_RANGE: // "IP address range"
            return "IP address range";
        case QUAROLIX_MB_CHANGE_TYPE: // "Performing this action results in a reset of the list.$+LF+$Continue anyway?"
            return "Performing this action results in a reset of the list.$+LF+$Continue anyway?";
        case QUAROLIX_IP_ADDRESS_FROM: // "from IP address"
            return "from IP address";
        case QUAROLIX_IP_ADDRESS_TO: // "to IP address"
            return "to IP address";
        case QUAROLIX_LOGDIR: // "Directory for log file"
            return "Directory for log file";
        case QUAROLIX_HOST_ADDRESS: // "Host address"
            return "Host address";
        case QUAROLIX_HOST_PORT: // "Host port"
            return "Host port";
        case QUAROLIX_DISCONNECT: // "Disconnecting"
            return "Disconnecting";
        case QUAROLIX_ALLOWED_CLIENTS: // "Max. allowed clients"
            return "Max. allowed clients";
        default:
            return "<<< Unknown String Id >>>";
    }
}

//-----------------------------------------------------------------------------------
// [Portuguese] Ressourcen
//-----------------------------------------------------------------------------------
static String PortugueseLoadString(int nStringId)
{
    // Only STR_FILE has its own case here. Every other id, including STR_OK, returns "Default"
    // rather than the "<<< Unknown String Id >>>" of the full tables, and LoadString passes it on
    // unchanged because it holds no placeholder.
    switch(nStringId)
    {
        case STR_FILE: // "Portugisisches Hallo"
            return "Portugisisches Hallo";
        default:
            return "Default";

    }
}

//-----------------------------------------------------------------------------------
// [Espaniol] Ressourcen
//-----------------------------------------------------------------------------------
static String EspaniolLoadString(int nStringId)
{
    // Like the Portuguese table: STR_FILE has its own text, and every other id returns "Default".
    switch(nStringId)
    {
        case STR_FILE: // "Spanisches Hallo"
            return "Spanisches Hallo";
        default:
            return "Default";

    }
}

//-----------------------------------------------------------------------------------
// [Dutch] Ressourcen
//-----------------------------------------------------------------------------------
static String DutchLoadString(int nStringId)
{
    // Built the same way: STR_FILE has its own case, and every other id returns "Default".
    switch(nStringId)
    {
        case STR_FILE: // "Rudi Carell"
            return "Rudi Carell";
        default:
            return "Default";

    }
}

}
