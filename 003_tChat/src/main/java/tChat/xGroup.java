/*
 * Holds one security group's name, description, three role flags and twelve permission flags, and
 * converts a group to and from a single string. serialize writes the name and description as
 * length-prefixed text followed by fifteen "1"/"0" characters, and deSerialize reads them back by
 * position into a group built with the no-argument constructor. The flag order in both methods
 * must stay the same.
 */
package tChat;

/**
* This class is used to handle security groups
*/
public class xGroup {
	public String name;
	public String description;

	/**
	 * Role flags, written as the first three flag characters.
	 */
	public boolean isSuperAdmin;
	public boolean isAdmin;
	public boolean isHelper;

	/**
	 * Permission flags, written after the role flags in the order declared here.
	 */
	public boolean canCreateRooms;
	public boolean canKick;
	public boolean canBann;
	public boolean canSearch;
	public boolean canReadConIDs;
	public boolean canReadIPs;
	public boolean canMessageRoom;
	public boolean canMessageUser;
	public boolean canMessageAll;
	public boolean canUseFunctionKeys;
	public boolean canSeeAdmins;
	public boolean canRestartServer;

	/**
	* Creates a new group
	*/
	public xGroup() {
		// All-empty, all-false defaults; deSerialize starts from this and overwrites every field.
		name = "";
		description = "";

		isSuperAdmin = false;
		isAdmin = false;
		isHelper = false;

		canCreateRooms = false;
		canKick = false;
		canBann = false;
		canSearch = false;
		canReadConIDs = false;
		canReadIPs = false;
		canMessageRoom = false;
		canMessageUser = false;
		canMessageAll = false;
		canUseFunctionKeys = false;
		canSeeAdmins = false;
		canRestartServer = false;
	}
	
	/**
	* Creates a new group with a set of parameters
	*/
	public xGroup(String name, String description, boolean isSuperAdmin, boolean isAdmin, boolean isHelper, 
		boolean canCreateRooms, boolean canKick, boolean canBann, boolean canSearch, boolean canReadConIDs, 
		boolean canReadIPs, boolean canMessageRoom, boolean canMessageUser, boolean canMessageAll, 
		boolean canUseFunctionKeys, boolean canSeeAdmins, boolean canRestartServer) {
		this.name = name;
		this.description = description;
		this.isSuperAdmin = isSuperAdmin;
		this.isAdmin = isAdmin;
		this.isHelper = isHelper;
		this.canCreateRooms = canCreateRooms;
		this.canKick = canKick;
		this.canBann = canBann;
		this.canSearch = canSearch;
		this.canReadConIDs = canReadConIDs;
		this.canReadIPs = canReadIPs;
		this.canMessageRoom = canMessageRoom;
		this.canMessageUser = canMessageUser;
		this.canMessageAll = canMessageAll;
		this.canUseFunctionKeys = canUseFunctionKeys;
		this.canSeeAdmins = canSeeAdmins;
		this.canRestartServer = canRestartServer;
	}

	/**
	* Serializes a group object to a string
	* @return the object in a string
	*/
	public final String serialize() {
		// No comma follows the description, so the flags come directly after it: a group "Mods"
		// with an empty description and only isAdmin set gives "4,Mods,0,010000000000000".
		return (name.length() + "," + name + "," 
			+ description.length() + "," + description + "" 
			+ (isSuperAdmin ? "1" : "0")
			+ (isAdmin ? "1" : "0")
			+ (isHelper ? "1" : "0")
			+ (canCreateRooms ? "1" : "0")
			+ (canKick ? "1" : "0")
			+ (canBann ? "1" : "0")
			+ (canSearch ? "1" : "0")
			+ (canReadConIDs ? "1" : "0")
			+ (canReadIPs ? "1" : "0")
			+ (canMessageRoom ? "1" : "0")
			+ (canMessageUser ? "1" : "0")
			+ (canMessageAll ? "1" : "0")
			+ (canUseFunctionKeys ? "1" : "0")
			+ (canSeeAdmins ? "1" : "0")
			+ (canRestartServer ? "1" : "0"));
	}

	/**
	* Deserializes a group object from a string
	* @param s a group object in a string
	* @return the group object
	*/
	public final static xGroup deSerialize(String s) {
		// Fields are filled in one by one, so every field is set from the string by the time it is
		// returned.
		xGroup ret = new xGroup();

		int i = s.indexOf(",");
		int length = Integer.parseInt(s.substring(0, i));
		ret.name = s.substring(i + 1, i + 1 + length);
		// Skips the name and the comma after it, e.g. "4,Mods,0,0100..." becomes "0,0100...".
		s = s.substring(i + 1 + length + 1);

		i = s.indexOf(",");
		length = Integer.parseInt(s.substring(0, i));
		ret.description = s.substring(i + 1, i + 1 + length);
		// No extra character is skipped here, matching serialize, which writes no comma after the
		// description.
		s = s.substring(i + 1 + length);

		// Flags are read by fixed position from 0 to 14, so a string with fewer than fifteen flag
		// characters throws; any character other than "1" reads as false.
		ret.isSuperAdmin = s.substring(0, 1).compareToIgnoreCase("1") == 0;
		ret.isAdmin = s.substring(1, 2).compareToIgnoreCase("1") == 0;
		ret.isHelper = s.substring(2, 3).compareToIgnoreCase("1") == 0;
		ret.canCreateRooms = s.substring(3, 4).compareToIgnoreCase("1") == 0;
		ret.canKick = s.substring(4, 5).compareToIgnoreCase("1") == 0;
		ret.canBann = s.substring(5, 6).compareToIgnoreCase("1") == 0;
		ret.canSearch = s.substring(6, 7).compareToIgnoreCase("1") == 0;
		ret.canReadConIDs = s.substring(7, 8).compareToIgnoreCase("1") == 0;
		ret.canReadIPs = s.substring(8, 9).compareToIgnoreCase("1") == 0;
		ret.canMessageRoom = s.substring(9, 10).compareToIgnoreCase("1") == 0;
		ret.canMessageUser = s.substring(10, 11).compareToIgnoreCase("1") == 0;
		ret.canMessageAll = s.substring(11, 12).compareToIgnoreCase("1") == 0;
		ret.canUseFunctionKeys = s.substring(12, 13).compareToIgnoreCase("1") == 0;
		ret.canSeeAdmins = s.substring(13, 14).compareToIgnoreCase("1") == 0;
		ret.canRestartServer = s.substring(14, 15).compareToIgnoreCase("1") == 0;

		return ret;
	}
}
