package tChat.server;

import java.util.Vector;

import tChat.xMember;

/**
 * Class which represents a chat room on the server.
 */
public class xRoom
{
    /** Maximum number of clients per room, default: 25. */
    public int maxMembers = 25;
    /** Name of the chat room, used to identify the room, so has to be unique. */
    public String name = "";
    /** Description of the chat room. */
    public String description = "";
    /** Vector of xMember objects, each member entering the chat room is added
     * to the vector, and removed if the member quits the room. */
    public Vector cMembers = new Vector();
    /** Determines wether this room was created by the client (true) or the master client(false). */
    public boolean isClientRoom = false;
    /** The xMember object, which is responsible for the created room, set if
     * the the isClientRoom variable is true. */
    public xMember owner = null;
    /** Determines wether the created room is private (true, password protected) or not. */
    public boolean isPrivate = false;
    /** Optional color scheme for this room, encoded as String, here is no validation for the color scheme. */
    public String colorScheme = null;
    /** Optional welcome message of this room. */
    public String welcomeMessage = null;
    /** True if this room is a custom defined room, otherwise created by a client. */
    public boolean isCustom = false;
    /** True if this room is secured by a password to prevent access. */
    public boolean isProtected = false;

    /** Constructor.
     * Creates a room with the specified name, max participants and description.
     * @param name Name of the chat room, used to identify the room, has to be unique.
     * @param description Description of the chat room.
     * @param memb Maximum number of clients per room.
     * @param isCustom True if this room is a custom defined room.
     * @param colorScheme Optional color scheme for this room, encoded as String, no validation for the color scheme.
     * @param welcomeMessage Optional welcome message of this room.
     * @param isProt True if this room is secured by a password.
     */
    public xRoom(String name, String description, int memb, boolean isCustom, String colorScheme, String welcomeMessage, boolean isProt)
    {
        this.name = name;
        this.description = description;
        this.maxMembers = memb;
        this.isCustom = isCustom;
        this.colorScheme = colorScheme;
        this.welcomeMessage = welcomeMessage;
        this.isProtected = isProt;
    }

    /** Constructor.
     * Creates a room with the specified name, max members and description.
     * @param name Name of the chat room, used to identify the room, so has to be unique.
     * @param description Description of the chat room.
     * @param memb Maximum number of clients per room.
     * @param isClientRoom Determines wether this room was created by the client (true) or the master client(false).
     * @param member The xMember object, which is responsible for the created room, set if
      * the the isClientRoom variable is true.
     * @param isPriv Determines wether the created room is private (true, password protected) or not.
     */
    public xRoom(String name, String description, int memb, boolean isClientRoom, xMember member, boolean isPriv)
    {
        this.name = name;
        this.description = description;
        this.maxMembers = memb;
        this.isClientRoom = isClientRoom;
        this.owner = member;
        this.isPrivate = isPriv;
    }

    /** Paramless constructor.
     */
    public xRoom () {
    }

    /** Returns the name of the room.
     */

    public String toString()
    {
        return this.name;

    }

}  // xRoom
