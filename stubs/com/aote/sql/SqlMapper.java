// Stand-in for the host program's class com.aote.sql.SqlMapper, which is not part of this project.
// The plug-ins use only its class loader, to find resources such as account/NAME.xml.
package com.aote.sql;

public class SqlMapper
{

}
