/*
 * msg holds the chat client's user-interface texts as public static strings in German. None of
 * them is final, so any code can replace a text at run time, and any later read sees the new
 * value. Some texts are split into pairs ending in 1 and 2, with a leading or trailing space, so
 * that other text can go between them. The last two texts are built from chatName when the class
 * is initialized.
 */
package tChat;

public class msg{

/**
 * Umlauts are written as Unicode escapes, so the source file stays ASCII no matter which encoding
 * is used to read it.
 */
public static String errToManyUsersInRoom="Der Raum ist bereits voll, probieren Sie es sp\u00e4ter noch einmal.";
public static String welcomeRoom="Willkommen im Raum ";
public static String labelName="Name";
public static String labelProfile="Profil";
/**
 * Starts with a space, so it reads properly only when placed right after other text.
 */
public static String tooManyMembers=" sind bereits ge\u00f6ffnet. Mehr geht nicht.";
public static String errNoName="Geben Sie ein Namen ein !";
public static String errSelectFromRoomList="Selektieren Sie einen Eintrag aus der Raumliste !";
public static String newRoomTitle="Neuer Raum";
public static String newRoomQuestion="Geben Sie den Namen f\u00fcr den neuen Raum ein";
public static String room="Raum";
public static String help="Hilfe";
public static String options="Einstellungen";
public static String errRoomExists="Ein Raum mit diesem Namen existiert bereits !";
public static String errTooManyRoomsCreated="Sie k\u00f6nnen keinen Raum mehr erzeugen !";
public static String userRoom="Userroom";
public static String reconnect="Verbindungsende, Neuanmeldung erforderlich !";
public static String errUserAlreadyIsInRoom="Dieser Name ist in diesem Raum schon vergeben !";
public static String inviteButton="Einladen";
public static String passwordTitle="Passwort";
public static String passwordQuestion="Dieser Name ist gesch\u00fctzt. Passwort:";
public static String person="Personen";
public static String font="Font";
public static String floodingMsg="Floodingsperre, Nachricht wurde nicht versendet: Pause ";
/**
 * This and memberLeftRoom begin with a space, so each can follow a user name directly.
 */
public static String memberJoinedRoom=" hat den Raum betreten.";
public static String memberLeftRoom=" hat den Raum verlassen.";
public static String fontFamily="Familie";
public static String fontStyle="Stil";
public static String fontSize="Gr\u00f6\u00dfe";
public static String joinRoom="Betreten";
public static String newRoom="Neu";
public static String exit="Ausgang";
public static String invitaions="Einladungen";
public static String askForInv="Anfragen";
public static String acceptInv="Akzeptieren";
public static String ignoreInv="Ablehnen";
public static String colors="Farben";
public static String inComeMsg="Eintrittsmeldung";
public static String ignoreUser="Ignorieren";
public static String info="Info";
public static String cancelIgnore="Ignorieren aufheben";
public static String bann="Bannen";
public static String removeUser="Entfernen";
public static String searchUser="Suchen";
public static String message="Nachricht";
public static String messageAll="Nachricht an alle";
/**
 * qryInv1 ends with a space and qryInv2 begins with one, so text placed between them is separated
 * from both.
 */
public static String qryInv1="Einladung zum Privatchat von ";
public static String qryInv2=" akzeptieren ?";
public static String qryInv3="Einladung zum Netmeeting von ";
public static String invIgnored="Ihre Einladung wurde abgelehnt.";
/**
 * roomClosed1 and roomClosed2 form one of these pairs, with the space at the end of the first and
 * at the start of the second.
 */
public static String roomClosed1="Der Raum ";
public static String roomClosed2=" wurde geschlossen.";
public static String yes="Ja";
public static String no="Nein";
public static String confirmation="Best\u00e4tigung";
public static String cancel="Abbruch";
public static String inviteTitle="Einladen von ...";
public static String messageUserTitle1="Nachricht an ";
public static String messageUserTitle2="Geben Sie hier die Nachricht ein:";
public static String errorSelectUser="Slektieren Sie einen Benutzer aus der Liste !";
public static String ignoreUserMsg1="Benutzer ";
public static String ignoreUserMsg2=" ignorieren ?";
public static String unignoreUserMsg1="Ignorieren von Benutzer ";;
public static String unignoreUserMsg2=" aufheben ?";;
public static String bannUserMsg1="Benutzer ";
public static String bannUserMsg2=" sperren ?";
public static String messageAllTitle="Nachricht an alle";
public static String messageAllQuestion="Geben Sie hier die Nachricht ein:";
public static String kickUserQuestion1="Benutzer ";
public static String kickUserQuestion2=" vom Server entfernen ?";
public static String serchMemberQuest="Geben Sie die Suchkriterien ein.";
public static String ip="IP";
public static String name="Name";
public static String searchMemberError="Sie m\u00fcssem mindesstens ein Suchkriterium f\u00fcllen !";
public static String close="Schliessen";
public static String back="R\u00fcckg\u00e4ngig";
public static String cut="Ausschneiden";
public static String copy="Kopieren";
public static String insert="Einf\u00fcgen";
public static String delete="L\u00f6schen";
public static String mark="Alles markieren";
public static String searchButton="Suche";
public static String fieldTextToLong="Zu viele Zeichen";
public static String audioMsg="Audio";
public static String accPrivate="Privat";
/**
 * A plain text value; nothing in this class reads or compares it.
 */
public static String versionString="1.100 023";
public static String whohelps="Wer kann mir helfen ?";
public static String postTime="Uhrzeit in Postings";
public static String showIcons="Bilder anzeigen";

/**
 * Must stay declared before welcomeChat and errorTitle, because static fields are initialized in
 * the order they appear in the source.
 */
public static String chatName="TalkRoom";
public static String chatSeller="Samplesoft";
/**
 * Built once when the class is initialized. Changing chatName later does not change this text or
 * errorTitle.
 */
public static String welcomeChat="Willkommen im "+chatName+".";
public static String errorTitle=chatName+" - Meldung";
}
