@NullMarked
package org.dorlerio.kotlin.migrate;

import org.jspecify.annotations.NullMarked;
